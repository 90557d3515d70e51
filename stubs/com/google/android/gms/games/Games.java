package com.google.android.gms.games;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the Play Games entry point Games. b(Context, GoogleSignInAccount) is
 * getSnapshotsClient; d, e and g are SCOPE_GAMES, SCOPE_GAMES_LITE and SCOPE_GAMES_FIRSTPARTY.
 */
public final class Games {
    public static final Scope d = new Scope("https://www.googleapis.com/auth/games");
    public static final Scope e = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope g = new Scope("https://www.googleapis.com/auth/games.firstparty");

    private Games() {
    }

    public static SnapshotsClient b(Context context, GoogleSignInAccount account) {
        return new SnapshotsClient(context, account);
    }

    /**
     * Games.GamesOptions: f skips registering the popup client, n runs headless (no popups at all).
     * a() is toBundle, a new Bundle each time.
     */
    public static final class a_3 {
        public final boolean f;
        public final boolean n;

        public a_3(boolean f, boolean n) {
            this.f = f;
            this.n = n;
        }

        public Bundle a() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.google.android.gms.games.key.skipPopupClient", f);
            bundle.putBoolean("com.google.android.gms.games.key.isHeadless", n);
            return bundle;
        }
    }
}
