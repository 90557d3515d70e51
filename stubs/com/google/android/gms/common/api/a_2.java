package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for the Play services Api, here only the holder of its nested types: f_2 is Api.Client,
 * a_3 Api.AbstractClientBuilder (c = buildClient), d_2 Api.ApiOptions and d_2.b_2
 * Api.ApiOptions.Optional.
 */
public final class a_2 {
    private a_2() {
    }

    public interface f_2 {
    }

    public abstract static class a_3 {
        public abstract f_2 c(Context context, Looper looper, com.google.android.gms.common.internal.e_2 settings, Object options,
                com.google.android.gms.common.api.d_2.b_2 connectionCallbacks,
                com.google.android.gms.common.api.d_2.c_2 connectionFailedListener);
    }

    public interface d_2 {
        interface b_2 extends d_2 {
        }
    }
}
