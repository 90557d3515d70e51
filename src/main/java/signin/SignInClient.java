/*
 * Sign-in client contract: connect, start sign-in with results reported to callbacks, save an
 * account through an accessor as default or not, and clear it.
 */
package signin;

import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.internal.ISignInCallbacks;

public interface SignInClient extends com.google.android.gms.common.api.Api.Client {
        void connect();

        void signIn(ISignInCallbacks callbacks);

        void saveAccount(IAccountAccessor accountAccessor, boolean isDefault);

        void clearAccount();
}
