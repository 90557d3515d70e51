/*
 * Api client builder whose buildClient() never yields a client.
 */
package signin;

import android.content.Context;
import android.os.Looper;

final class UnsupportedSignInFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper,
            com.google.android.gms.common.internal.ClientSettings settings, Object object,
            com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks,
            com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener failureListener) {
        android.support.v4.media.a_2.a(object);
        int ignored = com.google.android.gms.signin.internal.SignInClientImpl.j;
        // throw null raises NullPointerException, so any build attempt that reaches this line ends
        // with that exception instead of a return.
        throw null;
    }
}
