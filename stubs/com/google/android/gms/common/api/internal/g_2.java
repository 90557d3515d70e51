package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play services DataHolderResult: a result backed by a DataHolder, released by
 * closing it.
 */
public abstract class g_2 implements com.google.android.gms.common.api.i_2, com.google.android.gms.common.api.h_2 {
    protected final DataHolder g;
    private final Status status;

    protected g_2(DataHolder holder, Status status) {
        this.g = holder;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void release() {
        if (g != null) {
            g.close();
        }
    }
}
