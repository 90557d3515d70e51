package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Stand-in for the Play services SignInClientImpl, the client of the sign-in service. Sign-in is
 * not rebuilt: the client binds like any GmsClient and uses the bound binder's local interface.
 */
public class SignInClientImpl extends GmsClient<IInterface> {
    /** The sign-in service id. */
    public static int j = 44;

    private final boolean requireSignIn;

    public SignInClientImpl(Context context, Looper looper, boolean requireSignIn, ClientSettings settings, Bundle signInOptionsBundle,
               com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks,
               com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // signInOptionsBundle is ignored here. Play services passes it on to the sign-in service.
        super(context, looper, j, settings, connectionCallbacks, connectionFailedListener);
        this.requireSignIn = requireSignIn;
    }

    public static Bundle createBundleFromClientSettings(ClientSettings settings) {
        Bundle bundle = new Bundle();
        bundle.putString("com.google.android.gms.signin.internal.realClientPackageName", settings.getRealClientPackageName());
        return bundle;
    }

    @Override
    public boolean requiresSignIn() {
        return requireSignIn;
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.signin.internal.ISignInService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.signin.service.START";
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        // queryLocalInterface gives null for a binder from another process. Play services'
        // ISignInService.Stub.asInterface would wrap that binder in a proxy instead.
        return binder.queryLocalInterface(getServiceDescriptor());
    }
}
