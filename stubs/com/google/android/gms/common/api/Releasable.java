package com.google.android.gms.common.api;

/**
 * Stand-in for the Play services Releasable: a result holding resources until released.
 */
public interface Releasable {
    void release();
}
