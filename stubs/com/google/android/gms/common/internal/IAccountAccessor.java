package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play services IAccountAccessor: the account source a sign-in client saves.
 */
public interface IAccountAccessor {
}
