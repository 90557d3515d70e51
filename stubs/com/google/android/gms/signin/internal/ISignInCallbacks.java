package com.google.android.gms.signin.internal;

/**
 * Stand-in for the Play services ISignInCallbacks: where a sign-in client reports its result.
 */
public interface ISignInCallbacks {
}
