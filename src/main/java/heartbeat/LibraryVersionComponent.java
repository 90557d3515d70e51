/*
 * Creates container components that add a LibraryVersion to the set collected through
 * Dependency.setOf, such as the set HeartBeatInfoImpl consumes. create() waits until the component
 * is built and then reads the version from the Context with the given extractor, while
 * createWithVersion() registers a fixed value.
 */
package heartbeat;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public abstract class LibraryVersionComponent {

    public static Component create(final String library, final ValueExtractor extractor) {
        return Component.intoSetBuilder(LibraryVersion.class)
                .add(Dependency.required(Context.class))
                .factory(c -> buildLibraryVersion(library, extractor, c))
                .build();
    }

    public static Component createWithVersion(String library, String version) {
        return Component.intoSet(LibraryVersion.create(library, version), LibraryVersion.class);
    }

    private static LibraryVersion buildLibraryVersion(
            final String library, final ValueExtractor extractor, ComponentContainer container) {
        // create() declares Context a required dependency, so the container must provide it before
        // the extractor runs.
        final Context context = container.get(Context.class);
        return LibraryVersion.create(library, extractor.extract(context));
    }

    public interface ValueExtractor {
        String extract(Object context);
    }
}
