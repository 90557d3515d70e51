package com.google.android.gms.common.api.internal;

/**
 * Stand-in for the Play services ListenerHolder: holds a listener until cleared. c(b_2) is
 * notifyListener; the notifier's a(L) runs with the listener, or its b() once the listener is gone.
 */
public final class k_2<L> {
    private volatile L listener;

    public k_2(L listener) {
        this.listener = listener;
    }

    public void c(b_2<? super L> notifier) {
        L current = listener;
        if (current == null) {
            notifier.b();
        } else {
            notifier.a(current);
        }
    }

    public void clear() {
        listener = null;
    }

    public interface b_2<L> {
        void a(L listener);

        void b();
    }
}
