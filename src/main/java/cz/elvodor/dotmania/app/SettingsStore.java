/*
 * Stores any object under a string key as JSON through the shared App.gson. Reads go straight to
 * the preferences. Writes wait in one lazily created editor until commit, so a get before commit
 * still returns the old value.
 */
package cz.elvodor.dotmania.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonParseException;

/**
 * Objects kept as Gson JSON in one SharedPreferences file. put and remove are staged in one
 * editor and written by commit.
 */
public class SettingsStore {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private SettingsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SettingsStore create(Context ctx, String fileName, int mode) {
        return new SettingsStore(ctx.getSharedPreferences(fileName, mode));
    }

    /**
     * Null when nothing is stored under key; IllegalArgumentException when the stored text cannot
     * become type.
     */
    public Object get(String key, Class<?> type) {
        String json = preferences.getString(key, null);
        if (json == null) return null;
        try {
            return App.gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void put(String key, Object value) {
        // The value is serialised now, so changes to the object after put are not stored.
        getEditor().putString(key, App.gson.toJson(value));
    }

    public void remove(String key) {
        getEditor().remove(key);
    }

    public void commit() {
        // commit writes at once. Clearing the editor makes the next put or remove start a fresh
        // one, and a commit with nothing staged does nothing.
        if (editor != null) editor.commit();
        editor = null;
    }

    private SharedPreferences.Editor getEditor() {
        if (editor == null) editor = preferences.edit();
        return editor;
    }
}
