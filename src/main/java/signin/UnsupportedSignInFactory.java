package signin;

import android.content.Context;
import android.os.Looper;

/**
 * This factory never returns a client, because c always ends by throwing a NullPointerException.
 */
final class UnsupportedSignInFactory extends com.google.android.gms.common.api.a_2.a_3 {

    @Override
    public final com.google.android.gms.common.api.a_2.f_2 c(Context context, Looper looper,
            com.google.android.gms.common.internal.e_2 settings, Object object,
            com.google.android.gms.common.api.d_2.b_2 callbacks,
            com.google.android.gms.common.api.d_2.c_2 failureListener) {
        android.support.v4.media.a_2.a(object);
        int ignored = com.google.android.gms.signin.internal.a_2.j;
        throw null;
    }
}
