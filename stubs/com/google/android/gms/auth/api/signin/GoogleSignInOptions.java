package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the Play services GoogleSignInOptions. Sign-in is not rebuilt, so the options carry
 * nothing. r is DEFAULT_GAMES_SIGN_IN; Builder.d(Scope) is requestScopes and Builder.a() is build.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions r = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder d(Scope scope) {
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions();
        }
    }
}
