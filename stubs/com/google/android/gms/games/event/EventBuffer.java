package com.google.android.gms.games.event;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play Games EventBuffer: the Object rows of a DataHolder.
 */
public final class EventBuffer extends AbstractDataBuffer<Object> {
    /**
     * Rows are typed Object in this stub, whereas Play Games' EventBuffer yields Event rows.
     */
    public EventBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }
}
