package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the Play services BaseGmsClient, here only the holder of its callback types.
 * GmsClient does not extend it, so these names do not shadow same-named imports in GmsClient's
 * subclasses.
 */
public abstract class BaseGmsClient {
    public interface ConnectionProgressReportCallbacks {
        void onReportServiceBinding(ConnectionResult result);
    }

    public interface SignOutCallbacks {
        void onSignOutComplete();
    }
}
