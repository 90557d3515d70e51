package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Play services BaseImplementation, here only the holder of ResultHolder.
 */
public final class BaseImplementation {
    private BaseImplementation() {
    }

    /**
     * Receives one result, or a failure status.
     */
    public interface ResultHolder<R> {
        void setResult(R result);

        void setFailedResult(Status status);
    }
}
