/*
 * Tests the picture list of a single sheet. Each test starts the app through
 * SheetsActivityTest.start with an optionally edited catalogue, stores progress on chosen images,
 * then taps a sheet row to reach SheetDetailActivity. Row lookup, text collection and clicking are
 * shared helpers from SheetsActivityTest. host.trail records the activities opened and host.opened
 * records outgoing intents. Locked pictures go through ImageLockDialog, whose ad path is steered
 * by adding ad unit ids to MobileAds.noFill before the tap.
 */
package cz.elvodor.dotmania.activities;

import static cz.elvodor.dotmania.activities.SheetsActivityTest.click;
import static cz.elvodor.dotmania.activities.SheetsActivityTest.image;
import static cz.elvodor.dotmania.activities.SheetsActivityTest.lastOpened;
import static cz.elvodor.dotmania.activities.SheetsActivityTest.row;
import static cz.elvodor.dotmania.activities.SheetsActivityTest.rows;
import static cz.elvodor.dotmania.activities.SheetsActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

import cz.elvodor.dotmania.DeviceHost;
import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.ui.dialog.DialogBase;
import cz.elvodor.dotmania.ui.dialog.DialogFragment;

/**
 * A sheet's pictures, reached from the launcher through the sheets grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceHost.Services.class, qualifiers = "w400dp-h1400dp")
public class SheetDetailActivityTest {
    /**
     * Ad unit ids asked for by the unlock path; adding one to MobileAds.noFill makes that ad fail
     * to load, so the next fallback is taken.
     */
    static final String REWARDED_UNIT = "YOUR_REWARDED_AD_UNIT_ID";
    static final String INTERSTITIAL_UNIT = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * A new host per test, closed in tearDown.
     */
    DeviceHost host;

    @Before
    public void setUp() {
        host = new DeviceHost();
    }

    @After
    public void tearDown() throws IOException {
        host.close();
    }

    /** Starts the app, gives the started pictures 3 points of progress, and taps the sheet. */
    private Activity openSheet(String name, Consumer<ObjectNode> tweak, int... started) throws IOException {
        // The tweak edits the catalogue before the server starts; the grid is in front when start
        // returns.
        Activity grid = SheetsActivityTest.start(host, tweak);
        for (int id : started) {
            Image image = DbHelper.getImageById(host.app, id);
            image.setFinishedCount(3);
            // Progress is stored while the grid is still in front. The settle below runs the
            // pending work before the sheet row is tapped, so the detail list reads the stored
            // counts.
            DbHelper.updateImageAsync(host.app, image, null);
        }
        host.settle();
        click(host, row(grid, name));
        return host.front();
    }

    /**
     * Only useful inside a tweak, before start writes the catalogue out; the lock is stored as the
     * string "1".
     */
    private static void lock(ObjectNode all, int id) {
        image(all, id).put("is_share_locked", "1");
    }

    private DialogFragment dialog(String tag) {
        // Finds a dialog fragment by tag on the detail screen; the cast throws if another activity
        // is in front.
        return (DialogFragment) ((SheetDetailActivity) host.front()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the locked picture and its dialog's unlock button. */
    private void unlock(String name) {
        click(host, row(host.front(), name));
        DialogBase dialog = dialog(ImageLockDialog.class.getName()).getDialog();
        // Confirms that the dialog names the tapped picture before its primary button is pressed.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Unlock " + name + "?"));
        click(host, dialog.getPrimaryButton());
    }

    /**
     * Checks the result of a finished unlock. The map must be in front for that image, the
     * database must hold the image as unlocked, and the latest toast must be the unlocked message.
     */
    private void assertMapOpenedUnlocked(int id) {
        assertEquals("MapActivity", host.front().getClass().getSimpleName());
        assertEquals(id, ((Image) host.front().getIntent().getParcelableExtra("image")).getId());
        assertTrue(DbHelper.getImageById(host.app, id).isShareUnlocked());
        assertEquals(host.app.getString(R.string.sheet_detail_image_unlocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesShowPreviewsProgressAndStoreBanner() throws IOException {
        // Diamond (103) is locked in the catalogue, and House (101) gets 3 finished points.
        Activity activity = openSheet("Shapes", all -> lock(all, 103), 101);

        assertEquals(1, host.front().getIntent().getIntExtra("SHEET_ID", -1));
        // The header row still reads 0 / 3 although House has progress.
        assertEquals(List.of("Shapes", "0 / 3"), texts(rows(activity).get(0)));
        assertEquals(5, rows(activity).size());
        assertNotNull(activity.findViewById(R.id.store_banner));
        View houseRow = row(activity, "House");
        assertEquals(27, ((ProgressBar) houseRow.findViewById(R.id.image_progress)).getProgress());
        // Only a started picture offers its clear-progress button.
        assertEquals(View.VISIBLE, houseRow.findViewById(R.id.image_clear_progress).getVisibility());
        assertEquals(View.GONE, row(activity, "Star").findViewById(R.id.image_clear_progress).getVisibility());
        // The locked label appears only on the picture marked locked in the catalogue.
        assertTrue(texts(row(activity, "Diamond")).contains(activity.getString(R.string.sheet_detail_locked)));
        assertFalse(texts(row(activity, "Star")).contains(activity.getString(R.string.sheet_detail_locked)));
    }

    @Test
    public void tapPictureShowsTutorialOnceThenTheMap() throws IOException {
        // The tutorial is not marked done here, so the first picture tap goes to the tutorial.
        openSheet("Shapes", all -> { });
        click(host, row(host.front(), "House"));
        assertEquals("TutorialActivity", host.front().getClass().getSimpleName());
        // the tutorial's picture is read from an asset; one that cannot be opened reads as empty
        assertEquals("", Utils.readAsset(host.app.getAssets(), "no_such_asset.txt"));
        // Leaving the tutorial continues to the map rather than back to the list.
        host.front().onBackPressed();
        host.settle();
        assertEquals("MapActivity", host.front().getClass().getSimpleName());
        host.front().onBackPressed();
        host.settle();
        // The same host.advance(100) that click runs after each tap, done here after pressing
        // back.
        host.advance(100);
        click(host, row(host.front(), "Star"));

        // The trail holds a single TutorialActivity: the second picture opens the map directly, so
        // the tutorial is shown only once.
        assertEquals("[SplashActivity, LaunchActivity, SheetsActivity, SheetDetailActivity, TutorialActivity, MapActivity, MapActivity]", host.trail.toString());
        assertEquals(102, ((Image) host.front().getIntent().getParcelableExtra("image")).getId());
    }

    @Test
    public void lockedPictureUnlocksByRewardedAd() throws IOException {
        openSheet("Shapes", all -> lock(all, 103));
        ((App) host.app).setTutorialDone();
        unlock("Diamond");

        assertMapOpenedUnlocked(103);
        // The rewarded ad filled, so the unlock never fell back to the in-house ad screen.
        assertEquals(-1, host.trail.indexOf("WoodBlockPuzzleAdActivity"));
    }

    @Test
    public void unlockFallsBackToInterstitialThenInHouseAd() throws IOException {
        openSheet("Shapes", all -> {
            lock(all, 102);
            lock(all, 103);
        });
        ((App) host.app).setTutorialDone();
        // With no rewarded fill, the unlock falls back to the interstitial, which still loads
        // here.
        MobileAds.noFill.add(REWARDED_UNIT);
        unlock("Star");
        assertMapOpenedUnlocked(102);
        assertEquals(-1, host.trail.indexOf("WoodBlockPuzzleAdActivity"));

        // Back to the list before the second unlock; the rewarded unit stays in noFill for the
        // rest of the test.
        host.front().onBackPressed();
        host.settle();
        host.advance(100);
        // Both network ads now fail, so the in-house ad activity is shown instead. The picture is
        // unlocked and the map opened only after that screen is closed.
        MobileAds.noFill.add(INTERSTITIAL_UNIT);
        unlock("Diamond");
        assertEquals("WoodBlockPuzzleAdActivity", host.front().getClass().getSimpleName());
        host.front().onBackPressed();
        host.settle();

        assertMapOpenedUnlocked(103);
    }

    @Test
    public void clearProgressThroughConfirmDialog() throws IOException {
        Activity activity = openSheet("Shapes", all -> { }, 101);
        click(host, row(activity, "House").findViewById(R.id.image_clear_progress));
        // The primary button of the dialog tagged confirmDialog confirms the clear.
        click(host, dialog("confirmDialog").getDialog().getPrimaryButton());

        assertEquals(0, DbHelper.getImageById(host.app, 101).getFinishedCount());
        assertEquals(0, ((ProgressBar) row(activity, "House").findViewById(R.id.image_progress)).getProgress());
        // After clearing, the stored count and the row's bar are both zero and the clear button
        // hides again, as for an unstarted picture.
        assertEquals(View.GONE, row(activity, "House").findViewById(R.id.image_clear_progress).getVisibility());
    }

    @Test
    public void competitionTermsLinkOpens() throws IOException {
        // Installed before start so that the terms link's http view intent resolves.
        SheetsActivityTest.installBrowser(host);
        Activity activity = openSheet("Contest", all -> { });
        // The header of a competition sheet shows the competition's description and organiser line
        // besides the sheet name.
        assertTrue(texts(rows(activity).get(0)).containsAll(List.of("Contest", "Connect the trophy and win a prize.", "Example Toys")));
        click(host, activity.findViewById(R.id.competition_terms));

        assertEquals("http://game.example/terms/5", lastOpened(host));
    }

    @Test
    public void storeBannerOpensStore() throws IOException {
        Activity activity = openSheet("Animals", all -> { });
        click(host, activity.findViewById(R.id.store_banner));

        // The expected address is built from the same store config the app uses, so the test does
        // not fix the URI's text.
        assertEquals(new Utils.GooglePlayAppConfigWoodPuzzle().getMarketUri().toString(), lastOpened(host));
    }
}
