package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Play services BaseImplementation.ResultHolder: receives one result, or a failure
 * status.
 */
public interface e_2<R> {
    void setResult(R result);

    void setFailedResult(Status status);
}
