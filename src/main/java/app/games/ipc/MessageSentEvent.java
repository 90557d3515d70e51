/*
 * Result callback whose three final fields keep a status code, a token id and a recipient id in
 * constructor order; none can change after construction.
 */
package app.games.ipc;

/**
 * Listener event for a reliable message the service has sent.
 */
final class MessageSentEvent implements GamesClientImpl.ResultCallback {
    private final int statusCode;
    private final int tokenId;
    private final String recipientId;

    MessageSentEvent(int statusCode, int tokenId, String recipientId) {
        this.statusCode = statusCode;
        this.tokenId = tokenId;
        this.recipientId = recipientId;
    }

    @Override
    public final void onResult(Object result) {
        android.support.v4.media.a_2.a(result);
        throw null;
    }
}
