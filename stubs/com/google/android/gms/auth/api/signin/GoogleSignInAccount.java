package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for the Play services GoogleSignInAccount: the one local account of this device.
 */
public final class GoogleSignInAccount {
    static final GoogleSignInAccount LOCAL = new GoogleSignInAccount();

    private GoogleSignInAccount() {
    }
}
