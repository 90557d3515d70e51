package analytics.breadcrumbs;

import android.os.Bundle;

/**
 * Stand-in for Crashlytics' AnalyticsEventReceiver: called with each analytics event's name and
 * parameters.
 */
public interface AnalyticsEventListener {
    void onAnalyticsEvent(String name, Bundle params);
}
