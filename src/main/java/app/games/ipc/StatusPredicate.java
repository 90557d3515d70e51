package app.games.ipc;

import com.google.android.gms.common.api.Status;

/**
 * Used to transform a status into a success boolean result.
 */
public interface StatusPredicate {
    /**
     * Converts the status into a success boolean.
     *
     * @param status The status.
     * @return The status as a boolean true/false.
     */
    boolean test(Status status);
}
