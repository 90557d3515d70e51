package com.google.android.gms.common.api.internal;

/**
 * Stand-in for the Play services ListenerHolder: holds a listener until cleared. The notifier's
 * notifyListener(L) runs with the listener, or its onNotifyListenerFailed() once the listener is
 * gone.
 */
public final class ListenerHolder<L> {
    private volatile L listener;

    public ListenerHolder(L listener) {
        this.listener = listener;
    }

    /**
     * This stub calls the notifier at once on the caller's thread; the Play services holder hands
     * it to the looper or executor it was made with.
     */
    public void notifyListener(Notifier<? super L> notifier) {
        L current = listener;
        if (current == null) {
            notifier.onNotifyListenerFailed();
        } else {
            notifier.notifyListener(current);
        }
    }

    public void clear() {
        listener = null;
    }

    public interface Notifier<L> {
        void notifyListener(L listener);

        void onNotifyListenerFailed();
    }
}
