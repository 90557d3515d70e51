/*
 * A package-private empty type whose private constructor allows no outside instances.
 */
package signin;

/**
 * The compiler-made access marker the SignInOptions constructor takes last; never instantiated.
 */
final class AccessMarker {
    private AccessMarker() {
    }
}
