package com.google.android.gms.games.stats;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play Games PlayerStatsBuffer: the PlayerStats rows of a DataHolder.
 */
public final class a_2 extends AbstractDataBuffer<PlayerStats> {
    public a_2(DataHolder dataHolder) {
        super(dataHolder);
    }
}
