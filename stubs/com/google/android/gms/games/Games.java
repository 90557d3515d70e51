package com.google.android.gms.games;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the Play Games entry point Games.
 */
public final class Games {
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope SCOPE_GAMES_FIRSTPARTY = new Scope("https://www.googleapis.com/auth/games.firstparty");

    private Games() {
    }

    public static SnapshotsClient getSnapshotsClient(Context context, GoogleSignInAccount account) {
        return new SnapshotsClient(context, account);
    }

    /**
     * GamesOptions: f skips registering the popup client, n runs headless (no popups at all).
     * a() is toBundle, a new Bundle each time.
     */
    public static final class GamesOptions {
        public final boolean f;
        public final boolean n;

        public GamesOptions(boolean f, boolean n) {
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
