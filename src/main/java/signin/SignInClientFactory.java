package signin;

import android.content.Context;
import android.os.Looper;

/**
 * object must be a SignInOptions or the cast throws ClassCastException; the options themselves are
 * not passed to the client.
 */
final class SignInClientFactory extends com.google.android.gms.common.api.a_2.a_3 {

    @Override
    public final com.google.android.gms.common.api.a_2.f_2 c(Context context, Looper looper,
            com.google.android.gms.common.internal.e_2 settings, Object object,
            com.google.android.gms.common.api.d_2.b_2 callbacks,
            com.google.android.gms.common.api.d_2.c_2 failureListener) {
        SignInOptions signInOptions = (SignInOptions) object;
        return new com.google.android.gms.signin.internal.a_2(context, looper, true, settings,
                com.google.android.gms.signin.internal.a_2.g(settings), callbacks, failureListener);
    }
}
