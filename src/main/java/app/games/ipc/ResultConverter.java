package app.games.ipc;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Defines a converter that maps a data component and {@link Status} to the appropriate exception type.
 */
public interface ResultConverter {
    /**
     * Converts the {@code status} and {@code data} results into an exception.
     *
     * @param status The status result.
     * @param data   The data result.
     * @return An exception which best represents the results supplied.
     */
    ApiException convert(Status status, Object data);
}
