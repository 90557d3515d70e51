/*
 * Base for one-shot requests. It holds the URL, method, token, form fields, file parts and headers
 * that a subclass turns into a call in execute, and keeps the status and body that execute stores
 * through setStatus. Fields are filled with addFormField, addValues, addMultiValues and
 * setFileParts before execute, and getResponseBody returns null until a result is set. create
 * always returns an ApiRequest.
 */
package app.network;

import android.content.Context;

import cz.elvodor.dotmania.app.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class HttpRequest {
    protected Context context;
    protected String url, method, token;
    /**
     * Raw map whose keys are part names and whose values are file path strings, as ApiRequest
     * casts them.
     */
    protected HashMap fileParts = new HashMap();
    protected HashMap<String, String> headers = new HashMap<>();
    /**
     * A list, so repeated names are allowed and order is kept.
     */
    protected ArrayList<FormField> formFields = new ArrayList<>();

    //Result
    private int statusCode;
    private String responseBody;

    protected HttpRequest(Context context, String url, String method) {
        this.context = context;

        this.url = url;
        this.method = method;
    }

    public void addFormField(String name, String value) {
        formFields.add(new FormField(name, value));
    }

    /**
     * Each value must be an ArrayList of Strings, and each element becomes its own field; {"tag":
     * ["a","b"]} gives two "tag" fields, and another value type throws ClassCastException.
     */
    public void addMultiValues(Map values) {
        for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            for (String sub_value : (ArrayList<String>) entry.getValue()) {
                addFormField((String) entry.getKey(), sub_value);
            }
        }
    }

    /**
     * Values must be Strings; each entry adds one field.
     */
    public void addValues(Map values) {
        for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            addFormField((String) entry.getKey(), (String) entry.getValue());
        }
    }

    protected void setStatus(int statusCode, String body){
        this.statusCode = statusCode;
        responseBody = body;
    }

    class FormField {
        String name, value;

        public FormField(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }


    protected App getApp() {
        // Throws ClassCastException unless the application context is an App.
        return (App) context.getApplicationContext();
    }

    public String getResponseBody() {
        return responseBody;
    }

    public abstract void execute();

    /**
     * Static factory
     */
    public static final HttpRequest create(Context context, String url, String method) {
        return new ApiRequest(context, url, method);
    }

    /**
     * Replaces rather than merges, and keeps the caller's map by reference, so later changes to it
     * reach the request.
     */
    public void setFileParts(HashMap fileParts) {
        this.fileParts = fileParts;
    }
}
