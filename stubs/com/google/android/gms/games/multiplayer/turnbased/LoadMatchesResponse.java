package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Play Games LoadMatchesResponse: the invitation and match holders of a
 * load-matches reply, released together.
 */
public final class LoadMatchesResponse {
    private static final String[] KEYS = {"invitations", "my_turn", "their_turn", "completed"};

    private final DataHolder[] holders = new DataHolder[KEYS.length];

    public LoadMatchesResponse(Bundle bundle) {
        for (int i = 0; i < KEYS.length; i++) {
            holders[i] = bundle.getParcelable(KEYS[i]);
        }
    }

    public void release() {
        for (DataHolder holder : holders) {
            if (holder != null) {
                holder.close();
            }
        }
    }
}
