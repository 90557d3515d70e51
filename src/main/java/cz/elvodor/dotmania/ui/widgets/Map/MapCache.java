/*
 * Process-wide cache from Image to Map, created lazily on the first getInstance call. On creation
 * it subscribes itself to the EventBus image stream. Each Image that arrives there is removed, so
 * the next get for it misses.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import io.reactivex.functions.Consumer;
import cz.elvodor.dotmania.app.EventBus;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.map.Map;

import java.util.concurrent.ConcurrentHashMap;

public class MapCache implements Consumer {
    private static MapCache instance;

    private static ConcurrentHashMap cache;

    public static MapCache getInstance() {
        if (instance == null) init();
        return instance;
    }

    private static void init() {
        instance = new MapCache();
        cache = new ConcurrentHashMap<Image, Map>();
        EventBus.getInstance().subscribeImages(instance);
    }

    private MapCache() {

    }

    @Override
    public void accept(Object o) {
        // Any object delivered here is treated as an Image to invalidate.
        Image imageToInvalidate = (Image) o;
        remove(imageToInvalidate);
    }

    public void remove(Image key) {
        cache.remove(key);
    }

    public Map get(Image image) {
        // Returns null when the image has no cached map.
        return (Map) cache.get(image);
    }

    public void put(Image image, Map map) {
        cache.put(image, map);
    }
}
