/*
 * Immutable ApiOptions value for sign-in whose fields all end up false or null, whatever the
 * constructor receives. Every instance therefore carries the same option values as
 * DEFAULT_OPTIONS.
 */
package signin;

import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements com.google.android.gms.common.api.Api.ApiOptions.Optional, com.google.android.gms.common.api.Api.ApiOptions {
    private final boolean requestOffline;
    private final boolean requestIdToken;
    private final String serverId;
    private final boolean forceRefresh;
    private final boolean waitForRefresh;
    private final String domain;
    private final String sessionId;
    private final Long moduleVersion;
    private final Long libraryVersion;

    static {
        // Assigning a static final field that is declared further down is legal because the block
        // only writes it. Code that reads DEFAULT_OPTIONS after class initialization sees this
        // instance.
        DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    }
    public static final SignInOptions DEFAULT_OPTIONS;
    @Override public final boolean equals(Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof SignInOptions)) {
            return false;
        }
        boolean otherRequestOffline = ((SignInOptions)o).requestOffline;
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }
    @Override public final int hashCode() {
        // The hash uses the four boolean flags, with null in the other slots. The constructor
        // fixes those flags to false, so every instance hashes to the same value.
        return Objects.hashCode(new Object[]{Boolean.valueOf(requestOffline), Boolean.valueOf(requestIdToken), null, Boolean.valueOf(forceRefresh), Boolean.valueOf(waitForRefresh), null, null, null, null});
    }

    // The arguments are ignored; every option is fixed to its default.
    SignInOptions(boolean requestOffline, boolean requestIdToken, String serverId, boolean forceRefresh, String domain, String sessionId, boolean waitForRefresh, Long moduleVersion, Long libraryVersion, AccessMarker marker) {
        this.requestOffline = false;
        this.requestIdToken = false;
        this.serverId = null;
        this.forceRefresh = false;
        this.waitForRefresh = false;
        this.domain = null;
        this.sessionId = null;
        this.moduleVersion = null;
        this.libraryVersion = null;
    }
}
