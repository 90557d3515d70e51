package app.games.ipc;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation.ResultHolder;

/**
 * Result holder of a user sign-out: whatever the outcome, the sign-out callbacks hear that it is
 * complete.
 */
final class UserSignOutCallback implements ResultHolder {
    private final com.google.android.gms.common.internal.d_2.e_2 signOutCallbacks;

    UserSignOutCallback(com.google.android.gms.common.internal.d_2.e_2 signOutCallbacks) {
        this.signOutCallbacks = signOutCallbacks;
    }

    @Override
    public void setResult(Object result) {
        signOutCallbacks.d();
    }

    @Override
    public void setFailedResult(Status status) {
        signOutCallbacks.d();
    }
}
