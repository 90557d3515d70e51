package com.google.android.gms.common.api;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the Play services GoogleApiClient, here only the holder of its callback types: b_2 is
 * ConnectionCallbacks, c_2 OnConnectionFailedListener.
 */
public abstract class d_2 {
    public interface b_2 {
        void onConnected(Bundle connectionHint);
    }

    public interface c_2 {
        void onConnectionFailed(ConnectionResult result);
    }
}
