package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play Games TurnBasedMatchBuffer: the TurnBasedMatch rows of a DataHolder.
 */
public final class TurnBasedMatchBuffer extends AbstractDataBuffer<TurnBasedMatch> {
    public TurnBasedMatchBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
