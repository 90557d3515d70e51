package heartbeat;

import kotlin.KotlinVersion;

public abstract class VersionUtils {

    /**
     * Returns null, not an error, when the runtime library class cannot be loaded.
     */
    public static String getVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            // The runtime library may be missing from the app.
            return null;
        }
    }
}
