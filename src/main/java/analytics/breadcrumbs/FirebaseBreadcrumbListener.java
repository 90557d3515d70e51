/*
 * Turns analytics events into crash breadcrumbs. Once a BreadcrumbHandler is registered, each
 * event is serialized as a JSON object holding its name and parameters, prefixed with a fixed
 * marker, and passed to that handler. If serialization fails, a warning is logged and the event is
 * dropped.
 */
package analytics.breadcrumbs;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseBreadcrumbListener implements AnalyticsEventReceiver, BreadcrumbSource {

    private BreadcrumbHandler breadcrumbHandler;

    /**
     * Copies every bundle key and its raw value into a nested object. For example, name "level_up"
     * with key "level" = 3 becomes {"name":"level_up","parameters":{"level":3}}.
     */
    private static String toJsonEvent(String name, Bundle params) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject jsonParams = new JSONObject();

        for (String k : params.keySet()) {
            jsonParams.put(k, params.get(k));
        }

        json.put("name", name);
        json.put("parameters", jsonParams);

        return json.toString();
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        // Replaces any earlier handler, so later events go only to the most recent one.
        this.breadcrumbHandler = breadcrumbHandler;
        Logger.getLogger().d("Registered Firebase Analytics event receiver for breadcrumbs");
    }

    @Override
    public void onEvent(String name, Bundle params) {
        // Events that arrive before registerBreadcrumbHandler() are dropped. The field is read once
        // so the null check and the call use the same sink.
        BreadcrumbHandler sink = this.breadcrumbHandler;
        if (sink != null) {
            try {
                // The marker is prepended to the serialized JSON on every breadcrumb.
                sink.handleBreadcrumb("$A$:" + FirebaseBreadcrumbListener.toJsonEvent(name, params));
            } catch (JSONException ex) {
                Logger.getLogger().w("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }
}
