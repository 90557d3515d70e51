package signin;

/**
 * Marks the private SignInOptions constructor's callers; never instantiated.
 */
final class AccessMarker {
    private AccessMarker() {
    }
}
