/*
 * Result callback that stores one String as given; null is not rejected.
 */
package app.games.ipc;

/**
 * Result callback that keeps the string it was constructed with.
 */
final class MatchRemovedEvent implements GamesClientImpl.ResultCallback {
    private final String value;

    MatchRemovedEvent(String value) {
        this.value = value;
    }

    @Override
    public final void onResult(Object result) {
        android.support.v4.media.a_2.a(result);
        throw null;
    }
}
