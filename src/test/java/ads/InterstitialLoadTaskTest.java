package ads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoadTaskTest {

    @Test
    public void runLoadsAnInterstitialForTheCallback() {
        final InterstitialAd[] loaded = new InterstitialAd[1];
        new InterstitialLoadTask(RuntimeEnvironment.getApplication(), "unit", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loaded[0] = ad;
            }
        }).run();
        // The answer comes on the main thread, after run has returned.
        assertNull(loaded[0]);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(loaded[0]);
    }
}
