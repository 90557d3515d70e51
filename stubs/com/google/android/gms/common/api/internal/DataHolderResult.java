package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play services DataHolderResult: a result backed by a DataHolder, released by
 * closing it.
 */
public abstract class DataHolderResult implements com.google.android.gms.common.api.Result, com.google.android.gms.common.api.Releasable {
    protected final DataHolder mDataHolder;
    private final Status status;

    protected DataHolderResult(DataHolder holder, Status status) {
        this.mDataHolder = holder;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void release() {
        if (mDataHolder != null) {
            mDataHolder.close();
        }
    }
}
