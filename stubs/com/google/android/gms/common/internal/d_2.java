package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the Play services BaseGmsClient, here only the holder of its callback types: c_2 is
 * ConnectionProgressReportCallbacks, e_2 SignOutCallbacks (d() = onSignOutComplete). f_2 does not
 * extend it, so these names do not shadow same-named imports in f_2's subclasses.
 */
public abstract class d_2 {
    public interface c_2 {
        void onReportServiceBinding(ConnectionResult result);
    }

    public interface e_2 {
        void d();
    }
}
