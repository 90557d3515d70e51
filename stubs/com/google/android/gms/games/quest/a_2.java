package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play Games QuestBuffer: the Quest rows of a DataHolder.
 */
public final class a_2 extends AbstractDataBuffer<Quest> {
    public a_2(DataHolder dataHolder) {
        super(dataHolder);
    }
}
