/*
 * Builds the heartbeat string that lists library versions as name/version pairs. The component
 * registration makes the container supply every LibraryVersion contributed to its set, and the
 * constructor formats these once. On each getHeartBeatString() call, the shared
 * HeartBeatController's registered versions are formatted again and appended, so versions
 * registered later still appear.
 */
package heartbeat;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class HeartBeatInfoImpl implements HeartBeatInfo {

    private final HeartBeatController controller;
    private final String heartBeatString;

    HeartBeatInfoImpl(Set<LibraryVersion> versions, HeartBeatController controller) {
        this.heartBeatString = formatHeartBeats(versions);
        this.controller = controller;
    }

    public static Component component() {
        return Component.builder(HeartBeatInfo.class).add(Dependency.setOf(LibraryVersion.class)).factory(c -> create(c)).build();
    }

    private static HeartBeatInfo create(ComponentContainer container) {
        return new HeartBeatInfoImpl(container.setOf(LibraryVersion.class), HeartBeatController.getInstance());
    }

    /**
     * Joins entries as "name/version" separated by single spaces, in the set's iteration order.
     * For example, {a/1, b/2} gives "a/1 b/2", and an empty set gives "".
     */
    private static String formatHeartBeats(Set<LibraryVersion> libraryVersions) {
        StringBuilder b = new StringBuilder();
        Iterator<LibraryVersion> iterator = libraryVersions.iterator();
        while (iterator.hasNext()) {
            LibraryVersion libraryVersion = iterator.next();
            b.append(libraryVersion.getLibraryName());
            b.append('/');
            b.append(libraryVersion.getVersion());
            if (iterator.hasNext()) b.append(' ');
        }
        return b.toString();
    }

    @Override
    public String getHeartBeatString() {
        if (controller.getRegisteredVersions().isEmpty()) {
            return heartBeatString;
        }
        return heartBeatString + ' ' + formatHeartBeats(controller.getRegisteredVersions());
    }

}
