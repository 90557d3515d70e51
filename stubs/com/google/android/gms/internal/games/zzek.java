package com.google.android.gms.internal.games;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Games RequestUpdateOutcomes: the outcome of each request id in an
 * accept/dismiss reply (rows are Bundles with "requestId" and "outcome"). zzbb is fromDataHolder.
 */
public final class zzek {
    private final Map<String, Integer> outcomes;

    private zzek(Map<String, Integer> outcomes) {
        this.outcomes = outcomes;
    }

    public static zzek zzbb(DataHolder holder) {
        Map<String, Integer> outcomes = new HashMap<>();
        try {
            for (int i = 0; i < holder.getCount(); i++) {
                Bundle row = (Bundle) holder.getRow(i);
                outcomes.put(row.getString("requestId"), row.getInt("outcome"));
            }
        } finally {
            holder.close();
        }
        return new zzek(outcomes);
    }
}
