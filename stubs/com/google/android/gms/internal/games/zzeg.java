package com.google.android.gms.internal.games;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Games event increment cache: adds up increments per event id and, on
 * flush() or once the interval after the first pending increment has passed on the looper, calls
 * zzf once per event with the total.
 */
public abstract class zzeg {
    private final Handler handler;
    private final int flushIntervalMs;
    private final Map<String, Integer> pending = new HashMap<>();
    private boolean scheduled;

    protected zzeg(Looper looper, int flushIntervalMs) {
        this.handler = new Handler(looper);
        this.flushIntervalMs = flushIntervalMs;
    }

    protected abstract void zzf(String eventId, int amount);

    public final void zza(String eventId, int amount) {
        synchronized (pending) {
            if (!scheduled) {
                scheduled = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flush();
                    }
                }, flushIntervalMs);
            }
            Integer total = pending.get(eventId);
            pending.put(eventId, total == null ? amount : total + amount);
        }
    }

    public final void flush() {
        Map<String, Integer> totals;
        synchronized (pending) {
            scheduled = false;
            totals = new HashMap<>(pending);
            pending.clear();
        }
        for (Map.Entry<String, Integer> total : totals.entrySet()) {
            zzf(total.getKey(), total.getValue());
        }
    }
}
