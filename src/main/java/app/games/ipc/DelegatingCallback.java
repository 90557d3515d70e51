package app.games.ipc;

/**
 * Adapts a ResultCallback to AbstractNotifier by forwarding each accepted result to the delegate
 * unchanged.
 */
final class DelegatingCallback extends GamesClientImpl.AbstractNotifier {
    private final GamesClientImpl.ResultCallback delegate;

    DelegatingCallback(GamesClientImpl.ResultCallback delegate1) {
        delegate = delegate1;
    }

    @Override
    public final void accept(Object result) {
        delegate.onResult(result);
    }
}
