package analytics.breadcrumbs;

import android.os.Bundle;

import breadcrumbs.BreadcrumbProvider;
import breadcrumbs.BreadcrumbSink;
import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseBreadcrumbListener implements AnalyticsEventListener, BreadcrumbProvider {

    private BreadcrumbSink breadcrumbSink;

    /**
     * Builds {"name": name, "parameters": {...}} with every bundle key copied as-is. A value
     * JSONObject rejects makes the whole call throw JSONException.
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
    public void register(BreadcrumbSink breadcrumbSink) {
        this.breadcrumbSink = breadcrumbSink;
        Logger.getLogger().b("Registered Firebase Analytics event receiver for breadcrumbs");
    }

    @Override
    public void onAnalyticsEvent(String name, Bundle params) {
        // Events that arrive before register() are dropped. The field is read once so the null
        // check and the call use the same sink.
        BreadcrumbSink sink = this.breadcrumbSink;
        if (sink != null) {
            try {
                sink.handleBreadcrumb("$A$:" + FirebaseBreadcrumbListener.toJsonEvent(name, params));
            } catch (JSONException ex) {
                Logger.getLogger().k("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }
}
