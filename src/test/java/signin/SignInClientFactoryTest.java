package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.signin.internal.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * SignInOptions equality and hashing, and the factories building the sign-in client.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInClientFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final e_2 settings = new e_2(Collections.emptySet(), 0, null, "cz.elvodor.dotmania");

    @Test
    public void optionsAreAllDefaultSoAllEqual() {
        SignInOptions other = new SignInOptions(true, true, "server", true, "domain", "session", true, 1L, 2L, null);
        assertEquals(SignInOptions.DEFAULT_OPTIONS, other);
        assertEquals(SignInOptions.DEFAULT_OPTIONS.hashCode(), other.hashCode());
        assertNotEquals(SignInOptions.DEFAULT_OPTIONS, "options");
        assertFalse(SignInOptions.DEFAULT_OPTIONS.equals(null));
    }

    @Test
    public void factoryBuildsTheSignInClient() {
        Object client = new SignInClientFactory().c(app, Looper.getMainLooper(), settings, SignInOptions.DEFAULT_OPTIONS, null, null);
        assertTrue(client instanceof a_2);
        assertTrue(((a_2) client).requiresSignIn());
        try {
            new SignInClientFactory().c(app, Looper.getMainLooper(), settings, "not options", null, null);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test(expected = NullPointerException.class)
    public void unsupportedFactoryNeverBuildsAClient() {
        new UnsupportedSignInFactory().c(app, Looper.getMainLooper(), settings, null, null, null);
    }
}
