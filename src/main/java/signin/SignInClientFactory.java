/*
 * Api client builder that constructs a SignInClientImpl from the supplied context, looper,
 * settings and callbacks, along with a bundle derived from the same settings.
 */
package signin;

import android.content.Context;
import android.os.Looper;

final class SignInClientFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper,
            com.google.android.gms.common.internal.ClientSettings settings, Object object,
            com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks,
            com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener failureListener) {
        // The options argument must be null or a SignInOptions, or this cast throws
        // ClassCastException.
        SignInOptions signInOptions = (SignInOptions) object;
        return new com.google.android.gms.signin.internal.SignInClientImpl(context, looper, true, settings,
                com.google.android.gms.signin.internal.SignInClientImpl.createBundleFromClientSettings(settings), callbacks, failureListener);
    }
}
