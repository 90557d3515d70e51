package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play Games RoomBuffer: the Room rows of a DataHolder.
 */
public final class RoomBuffer extends AbstractDataBuffer<Room> {
    public RoomBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
