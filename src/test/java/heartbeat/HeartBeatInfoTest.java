/*
 * Wires HeartBeatInfoImpl to two library-version components through a minimal ComponentContainer.
 * It then checks that the heartbeat string lists each library as name/version, space-separated and
 * in registration order. The container builds a component fresh on every request, so nothing is
 * cached between get and setOf.
 */
package heartbeat;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import kotlin.KotlinVersion;

public class HeartBeatInfoTest {

    /** Builds each component on request from the listed ones, as the Firebase runtime does. */
    private static ComponentContainer containerOf(final List<Component> components) {
        return new ComponentContainer() {
            @Override
            public <T> T get(Class<T> anInterface) {
                for (Component c : components) {
                    // Single-valued lookups skip set components. The first matching plain
                    // component is built, and a missing one gives null.
                    if (!c.isIntoSet() && c.getProvidedInterface() == anInterface) {
                        return anInterface.cast(c.getFactory().create(this));
                    }
                }
                return null;
            }

            @Override
            public <T> Set<T> setOf(Class<T> anInterface) {
                // A LinkedHashSet keeps registration order, which is the order the expected string
                // uses.
                Set<T> set = new LinkedHashSet<>();
                for (Component c : components) {
                    if (c.isIntoSet() && c.getProvidedInterface() == anInterface) {
                        set.add(anInterface.cast(c.getFactory().create(this)));
                    }
                }
                return set;
            }
        };
    }

    @Test
    public void heartBeatStringListsInjectedVersions() {
        ComponentContainer container = containerOf(Arrays.asList(
                HeartBeatInfoImpl.component(),
                LibraryVersionComponent.createWithVersion("fire-core", "20.1.0"),
                LibraryVersionComponent.create("kotlin", context -> VersionUtils.getVersion())));
        HeartBeatInfo info = container.get(HeartBeatInfo.class);

        assertEquals("fire-core/20.1.0 kotlin/" + KotlinVersion.CURRENT, info.getHeartBeatString());
    }
}
