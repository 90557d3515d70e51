/*
 * An immutable pair of two strings that can only be built through create. Both values are stored
 * exactly as given, with no checks, so null or empty values pass straight through.
 */
package heartbeat;

/**
 * A library name with its version.
 */
public final class LibraryVersion {

    private final String libraryName;
    private final String version;

    private LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    public static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersion(libraryName, version);
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }
}
