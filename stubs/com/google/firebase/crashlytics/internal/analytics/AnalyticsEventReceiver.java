package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

/**
 * Stand-in for Crashlytics' AnalyticsEventReceiver: called with each analytics event's name and
 * parameters.
 */
public interface AnalyticsEventReceiver {
    void onEvent(String name, Bundle params);
}
