/*
 * Declares an empty package-private abstract type with no members or behaviour.
 */
package app.games.ipc;

abstract class BaseGamesHelper {
}
