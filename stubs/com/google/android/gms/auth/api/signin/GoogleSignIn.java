package com.google.android.gms.auth.api.signin;

import android.content.Context;

/**
 * Stand-in for the Play services GoogleSignIn entry point.
 */
public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
