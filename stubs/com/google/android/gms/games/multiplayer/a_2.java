package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play Games InvitationBuffer: the Invitation rows of a DataHolder.
 */
public final class a_2 extends AbstractDataBuffer<Invitation> {
    public a_2(DataHolder dataHolder) {
        super(dataHolder);
    }
}
