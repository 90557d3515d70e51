package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.common.internal.f_2;

/**
 * Stand-in for the Play services SignInClientImpl, the client of the sign-in service. Sign-in is
 * not rebuilt: the client binds like any GmsClient and uses the bound binder's local interface.
 * g(e_2) is createBundleFromClientSettings.
 */
public class a_2 extends f_2<IInterface> {
    /** The sign-in service id. */
    public static int j = 44;

    private final boolean requireSignIn;

    public a_2(Context context, Looper looper, boolean requireSignIn, e_2 settings, Bundle signInOptionsBundle,
               com.google.android.gms.common.api.d_2.b_2 connectionCallbacks,
               com.google.android.gms.common.api.d_2.c_2 connectionFailedListener) {
        super(context, looper, j, settings, connectionCallbacks, connectionFailedListener);
        this.requireSignIn = requireSignIn;
    }

    public static Bundle g(e_2 settings) {
        Bundle bundle = new Bundle();
        bundle.putString("com.google.android.gms.signin.internal.realClientPackageName", settings.g());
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
        return binder.queryLocalInterface(getServiceDescriptor());
    }
}
