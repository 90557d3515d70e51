/*
 * Holds a String captured at construction, for use as a GamesClientImpl ResultCallback.
 */
package app.games.ipc;

final class StringValueCallback implements GamesClientImpl.ResultCallback {
    private final String value;

    StringValueCallback(String value) {
        this.value = value;
    }

    @Override
    public final void onResult(Object result) {
        android.support.v4.media.a_2.a(result);
        throw null;
    }
}
