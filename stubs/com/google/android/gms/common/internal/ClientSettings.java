package com.google.android.gms.common.internal;

import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Play services ClientSettings: what a client is built for.
 */
public final class ClientSettings {
    private final Set<Scope> scopes;
    private final int gravityForPopups;
    private final View viewForPopups;
    private final String realClientPackageName;

    public ClientSettings(Set<Scope> scopes, int gravityForPopups, View viewForPopups, String realClientPackageName) {
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
        this.gravityForPopups = gravityForPopups;
        this.viewForPopups = viewForPopups;
        this.realClientPackageName = realClientPackageName;
    }

    public Set<Scope> getAllRequestedScopes() {
        return scopes;
    }

    public String getRealClientPackageName() {
        return realClientPackageName;
    }

    public int getGravityForPopups() {
        return gravityForPopups;
    }

    public View getViewForPopups() {
        return viewForPopups;
    }
}
