package signin;

import com.google.android.gms.common.internal.i_2;

import signinapi.SignInCallbacks;

/**
 * Client operations for connecting, signing in, and saving or clearing the account.
 */
public interface SignInClient extends com.google.android.gms.common.api.Api.Client {
        void connect();

        void signIn(SignInCallbacks callbacks);

        void saveAccount(i_2 accountAccessor, boolean isDefault);

        void clearAccount();
}
