/*
 * Holds one eagerly created instance. Its getRegisteredVersions always returns an immutable empty
 * set, so callers can iterate it but never add to it.
 */
package heartbeat;

import java.util.Collections;
import java.util.Set;

/**
 * Process-wide registry of library versions reported outside the component system. Nothing in
 * the app reports one, so the set is empty.
 */
public class HeartBeatController {

    private static final HeartBeatController instance = new HeartBeatController();

    public static HeartBeatController getInstance() {
        return instance;
    }

    public Set<LibraryVersion> getRegisteredVersions() {
        return Collections.emptySet();
    }
}
