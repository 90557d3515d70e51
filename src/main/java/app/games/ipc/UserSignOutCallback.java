/*
 * Adapts the sign-out callbacks to the ResultHolder interface, so a pending sign-out request can
 * complete them. The result object and the failure Status are never passed on. The callbacks only
 * learn that the call ended, and they learn it exactly once for each result delivered.
 */
package app.games.ipc;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

/**
 * Result holder of a user sign-out: whatever the outcome, the sign-out callbacks hear that it is
 * complete.
 */
final class UserSignOutCallback implements ResultHolder {
    private final com.google.android.gms.common.internal.BaseGmsClient.SignOutCallbacks signOutCallbacks;

    UserSignOutCallback(com.google.android.gms.common.internal.BaseGmsClient.SignOutCallbacks signOutCallbacks) {
        this.signOutCallbacks = signOutCallbacks;
    }

    @Override
    public void setResult(Object result) {
        signOutCallbacks.onSignOutComplete();
    }

    @Override
    public void setFailedResult(Status status) {
        signOutCallbacks.onSignOutComplete();
    }
}
