package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for the Play services Api, here only the holder of its nested types.
 */
public final class Api {
    private Api() {
    }

    public interface Client {
    }

    public abstract static class AbstractClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, Object options,
                com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }

    public interface ApiOptions {
        interface Optional extends ApiOptions {
        }
    }
}
