/*
 * Adds no members to GamesClientStub and only gives subclasses a public abstract base.
 */
package app.games.ipc;

public abstract class GamesClientBase extends GamesClientStub {
}
