package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for the Play services GoogleSignInClient. Sign-in is not rebuilt: silentSignIn()
 * succeeds at once with the device's one local account, whatever the options ask for.
 */
public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task silentSignIn() {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(GoogleSignInAccount.LOCAL);
        return source.getTask();
    }
}
