/*
 * Lets a caller start a map load and cancel it. AsyncTask already has a public cancel with the
 * same signature, so MapLoadTask satisfies the interface without overriding it.
 */
package loader;

import cz.elvodor.dotmania.entities.map.Map;

/**
 * Loads the map of an image off the main thread; the callback gets it on the main thread.
 */
public interface MapLoader {

    void load();

    /**
     * After a cancel the callback is not called.
     */
    boolean cancel(boolean mayInterruptIfRunning);

    interface MapLoadCallback {
        void onMapLoaded(Map map);
    }
}
