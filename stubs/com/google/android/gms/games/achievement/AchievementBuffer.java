package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play Games AchievementBuffer: the Object rows of a DataHolder.
 */
public final class AchievementBuffer extends AbstractDataBuffer<Object> {
    /**
     * Rows are typed Object in this stub, whereas Play Games' AchievementBuffer yields Achievement
     * rows.
     */
    public AchievementBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
