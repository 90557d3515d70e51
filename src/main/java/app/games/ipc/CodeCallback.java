/*
 * Holds an int code as a ResultCallback; IntCallback creates one for each 20019 reply, carrying
 * the received value.
 */
package app.games.ipc;

final class CodeCallback implements GamesClientImpl.ResultCallback {
    private final int code;

    CodeCallback(int code) {
        this.code = code;
    }

    @Override
    public final void onResult(Object result) {
        android.support.v4.media.a_2.a(result);
        throw null;
    }
}
