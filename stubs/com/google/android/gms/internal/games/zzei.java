package com.google.android.gms.internal.games;

/**
 * Stand-in for the Play Games event increment manager: creates its cache through zzcj() on the
 * first increment and forwards increments and flushes to it.
 */
public abstract class zzei {
    private zzeg cache;

    protected abstract zzeg zzcj();

    public final void zza(String eventId, int amount) {
        zzeg current;
        synchronized (this) {
            if (cache == null) {
                cache = zzcj();
            }
            current = cache;
        }
        current.zza(eventId, amount);
    }

    public final void flush() {
        zzeg current;
        synchronized (this) {
            current = cache;
        }
        if (current != null) {
            current.flush();
        }
    }
}
