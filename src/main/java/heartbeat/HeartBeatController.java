package heartbeat;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Process-wide registry of library versions reported outside the component system, in the order
 * they were registered.
 */
public class HeartBeatController {

    private static final HeartBeatController instance = new HeartBeatController();

    private final Set<LibraryVersion> versions = new LinkedHashSet<>();

    public static HeartBeatController getInstance() {
        return instance;
    }

    public void registerVersion(String library, String version) {
        synchronized (versions) {
            versions.add(LibraryVersion.create(library, version));
        }
    }

    /**
     * A copy, so callers may iterate while others register.
     */
    public Set<LibraryVersion> getRegisteredVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(versions));
        }
    }
}
