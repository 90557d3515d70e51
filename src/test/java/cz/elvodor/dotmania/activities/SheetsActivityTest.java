/*
 * Covers the sheets grid reached from the launcher, and provides the static helpers that the other
 * activity tests import. start copies the server's data directory, lets a test edit the sheets
 * catalogue as JSON, and points the server at the copy before launching SplashActivity. sheet and
 * image locate catalogue nodes for those edits. rows lays out the whole window so that
 * RecyclerView children exist, row, texts and cards search them by visible text, and click taps
 * and then lets pending work run. Purchases, ad fill and catalogue edits are all set before start,
 * because the grid reads them while it is first built.
 */
package cz.elvodor.dotmania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import cz.elvodor.dotmania.DeviceHost;
import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.app.EventBus;
import cz.elvodor.dotmania.app.NativeAdLoader;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.ui.dialog.DialogBase;
import cz.elvodor.dotmania.ui.dialog.DialogFragment;

/**
 * The sheets grid, started from the launcher against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceHost.Services.class, qualifiers = "w400dp-h1400dp")
public class SheetsActivityTest {
    /**
     * The banner unit that bannerRowShowsPlaceholderAfterFailedLoad adds to MobileAds.noFill so
     * that the grid's banner fails to load.
     */
    static final String BANNER_UNIT = "ca-app-pub-0000000000000000/0000000000";
    /**
     * One day in seconds (86400), the same unit that now() returns, so now() - 19 * DAY is 19 days
     * ago.
     */
    static final long DAY = 24 * 3600;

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

    /** Starts the app from the launcher; the stand-in server's catalogue is first changed by tweak. */
    static Activity start(DeviceHost host, Consumer<ObjectNode> tweak) throws IOException {
        File base = new File("stubs/server/data");
        File data = Files.createTempDirectory("sheets").toFile();
        for (File file : base.listFiles()) {
            // Every data file is copied, not only sheets.json, so the server gets a complete
            // directory and the checked-in files stay untouched. Each call gets its own temp
            // directory, so tests never share edits.
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        ObjectMapper mapper = new ObjectMapper();
        // The catalogue is always read from the original file. The tweak edits its all_data node
        // in place, and the whole tree then overwrites the copied sheets.json.
        ObjectNode all = (ObjectNode) mapper.readTree(new File(base, "sheets.json"));
        tweak.accept((ObjectNode) all.get("all_data"));
        mapper.writeValue(new File(data, "sheets.json"), all);
        // Set only around startServer and cleared right after it, so a later startServer without
        // start uses the default data.
        System.setProperty("standin.server.data", data.getPath());
        host.startServer();
        System.clearProperty("standin.server.data");
        host.launch(SplashActivity.class);
        // Lets the launch chain (Splash, then Launch, then Sheets) finish, so that front() returns
        // the grid.
        host.advance(100);
        return host.front();
    }

    /**
     * Returns the node held inside the tree, so put calls change what start writes out. An unknown
     * id throws instead of returning null.
     */
    static ObjectNode sheet(ObjectNode all, int id) {
        for (JsonNode sheet : all.get("sheets")) {
            if (sheet.get("sheet_id").asInt() == id) return (ObjectNode) sheet;
        }
        throw new IllegalArgumentException("sheet " + id);
    }

    /**
     * Searches every sheet's images and returns the first whose image_id matches; if none matches,
     * it throws.
     */
    static ObjectNode image(ObjectNode all, int id) {
        for (JsonNode sheet : all.get("sheets")) {
            for (JsonNode image : sheet.get("images")) {
                if (image.get("image_id").asInt() == id) return (ObjectNode) image;
            }
        }
        throw new IllegalArgumentException("image " + id);
    }

    static long now() {
        // Seconds since the epoch, the unit these tests write into create_time, to_time and
        // valid_to_time.
        return System.currentTimeMillis() / 1000;
    }

    /** The list's rows, laid out on the whole screen. */
    static List<View> rows(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out the decor at the full display size makes the RecyclerView
        // create as many rows as fit. The tall w400dp-h1400dp qualifier gives room for these short
        // lists; without the layout pass, getChildCount can be 0.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        // Only attached children are returned, not all adapter items, so a row scrolled out of
        // view is missing.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The first row showing text. */
    static View row(Activity activity, String text) {
        for (View row : rows(activity)) {
            if (texts(row).contains(text)) return row;
        }
        // Returns null when no row shows the text.
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with its whole subtree, so GONE or
        // INVISIBLE labels never match. Text is collected depth first in child order.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Names on the sheet cards, in grid order. */
    static List<String> cards(Activity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity)) {
            TextView name = row.findViewById(R.id.name);
            // Rows without a name view, such as the header and ad rows, are skipped.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    static void click(DeviceHost host, View view) {
        // The tap is followed by settle and advance(100), so the next screen or dialog is normally
        // in place when click returns.
        view.performClick();
        host.settle();
        host.advance(100);
    }

    /** Lets another app (browser, store) handle view intents, so the app's resolve checks pass. */
    static void installBrowser(DeviceHost host) {
        // Registers an activity on the Robolectric package manager for ACTION_VIEW with the
        // DEFAULT category and the http scheme only, so links with other schemes still fail to
        // resolve.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    static String lastOpened(DeviceHost host) {
        // Reads the newest intent recorded in host.opened; with nothing opened, get(-1) throws.
        return host.opened.get(host.opened.size() - 1).getDataString();
    }

    static void expireHouseAd(ObjectNode all) {
        ((ObjectNode) all.get("adv")).put("valid_to_time", now() - 60);
    }

    static void finishImages(DeviceHost host, int... ids) {
        for (int id : ids) {
            Image image = DbHelper.getImageById(host.app, id);
            // Setting the finished count to the point count marks the picture complete; the settle
            // after the loop runs the pending updates.
            image.setFinishedCount(image.getPointsCount());
            DbHelper.updateImageAsync(host.app, image, null);
        }
        host.settle();
    }

    @Test
    public void gridShowsHeaderCardsAndHouseAd() throws IOException {
        Activity activity = start(host, all -> {
            // 101 is 19 days old and 102 is 21 days old, one on each side of the 20-day limit.
            image(all, 101).put("create_time", now() - 19 * DAY);
            image(all, 102).put("create_time", now() - 21 * DAY);
        });

        assertEquals("[SplashActivity, LaunchActivity, SheetsActivity]", host.trail.toString());
        assertEquals(activity.getString(R.string.sheets_header_text), texts(rows(activity).get(0)).get(0));
        assertEquals("[Shapes, Animals, Contest]", cards(activity).toString());
        View shapes = row(activity, "Shapes");
        // Only the image younger than 20 days counts as new.
        assertTrue(texts(shapes).containsAll(List.of("0 / 3", "1 new")));
        assertEquals(View.GONE, row(activity, "Animals").findViewById(R.id.newView).getVisibility());
        assertEquals(View.VISIBLE, row(activity, "Contest").findViewById(R.id.competitionImageView).getVisibility());
        // Native ad content is excluded; the only remaining row that contains an imageView is the
        // house ad.
        assertEquals(1, rows(activity).stream().filter(r -> r.getId() != R.id.native_content && r.findViewById(R.id.imageView) != null).count());
        // The recent-pictures strip is absent until a picture has been played.
        assertNull(activity.findViewById(R.id.recycler_view));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void gridKeepsBoughtPremiumAndRunningCompetitionsOnly() throws IOException {
        // Set before start, so the grid already knows the pack is owned on its first build.
        BillingClient.setPurchased(host.app, "pack_ocean");
        // Sheet 5's competition ended a minute ago.
        Activity activity = start(host, all -> ((ObjectNode) sheet(all, 5).get("competition")).put("to_time", now() - 60));

        // Forest needs pack_nature, Sea is in pack_ocean too, Contest has ended, Retired is inactive.
        assertEquals("[Shapes, Animals, Sea]", cards(activity).toString());
    }

    @Test
    public void tapSheetOpensItsPictures() throws IOException {
        Activity activity = start(host, all -> { });
        click(host, row(activity, "Animals"));

        assertEquals("SheetDetailActivity", host.front().getClass().getSimpleName());
        // Animals is sheet 2, and the detail screen receives that id as the SHEET_ID extra.
        assertEquals(2, host.front().getIntent().getIntExtra("SHEET_ID", -1));
    }

    @Test
    public void recentPicturesFollowTheMapAndOpenIt() throws IOException {
        Activity activity = start(host, all -> { });
        for (int id : new int[] {201, 102}) {
            // What the map does on pause: store the progress, then publish the image.
            Image image = DbHelper.getImageById(host.app, id);
            image.setFinishedCount(3);
            // The modification time orders the recent strip: 102 is stored after 201, so it is
            // newer.
            image.setLastModification(System.currentTimeMillis());
            DbHelper.updateImageAsync(host.app, image, null);
            // Publishing the image is what updates the grid's recent list; storing it alone is not
            // checked.
            EventBus.getInstance().publishImage(image);
            host.settle();
            host.advance(100);
        }

        // The layout pass is needed so that recycler_view exists and has children.
        rows(activity);
        RecyclerView recent = activity.findViewById(R.id.recycler_view);
        assertEquals(2, recent.getChildCount());
        // Child 0 is the most recently modified picture, 102, which is the picture the map opens.
        click(host, recent.getChildAt(0));

        assertEquals("MapActivity", host.front().getClass().getSimpleName());
        assertEquals(102, ((Image) host.front().getIntent().getParcelableExtra("image")).getId());
    }

    @Test
    public void houseAdOpensItsUrl() throws IOException {
        installBrowser(host);
        Activity activity = start(host, all -> { });
        View ad = null;
        for (View row : rows(activity)) {
            // The house ad is the row with an imageView and no sheet name; if there were several,
            // the loop keeps the last.
            if (row.findViewById(R.id.imageView) != null && row.findViewById(R.id.name) == null) ad = row;
        }
        click(host, ad);

        assertEquals("http://game.example/ext_redir.php?id=7", lastOpened(host));
    }

    @Test
    public void bannerRowShowsPlaceholderAfterFailedLoad() throws IOException {
        // Adding these ids to noFill makes their banner loads fail.
        MobileAds.noFill.add("TODO");
        MobileAds.noFill.add(BANNER_UNIT);
        // Drains the native ad pool that NativeAdLoader shares across the app, so the slot has no
        // native ad left to use.
        while (NativeAdLoader.getInstance().takeAd() != null) { }
        Activity activity = start(host, SheetsActivityTest::expireHouseAd);

        rows(activity);
        View banner = activity.findViewById(R.id.banner_ad_container);
        AdView adView = (AdView) ((ViewGroup) banner).getChildAt(0);
        // The failed AdView holds a single placeholder child.
        assertEquals(1, adView.getChildCount());
        // In portrait the row is one column wide, so the placeholder fits it.
        assertTrue(adView.getChildAt(0).getWidth() <= ((View) banner.getParent()).getWidth());
        // The ad label stays visible over the placeholder.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.label).getVisibility());
        // Tapping the placeholder opens the store address of the GooglePlayAppConfigWoodPuzzle
        // config.
        click(host, adView.getChildAt(0));

        assertEquals(new Utils.GooglePlayAppConfigWoodPuzzle().getMarketUri().toString(), lastOpened(host));
    }

    @Test
    public void nativeAdRowShowsLoadedAd() throws IOException {
        Activity activity = start(host, SheetsActivityTest::expireHouseAd);
        rows(activity);

        assertNotNull(activity.findViewById(R.id.native_content));
        // With the house ad expired and ads loading normally, a native ad fills the slot and no
        // banner container is created.
        assertNull(activity.findViewById(R.id.banner_ad_container));
    }

    @Test
    public void nativeAdWithoutImagesShowsItsRow() throws Exception {
        // getInstance runs first so the loader is set up before its static availableAds list is
        // read through reflection and added to.
        NativeAdLoader.getInstance();
        Field pool = NativeAdLoader.class.getDeclaredField("availableAds");
        pool.setAccessible(true);
        ((List<NativeAd>) pool.get(null)).add(new NativeAd() {
            @Override
            public List<NativeAd.Image> getImages() {
                return List.of();
            }
        });
        Activity activity = start(host, SheetsActivityTest::expireHouseAd);
        rows(activity);

        assertNull(((ImageView) activity.findViewById(R.id.native_content).findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void noAdsPurchaseHidesEveryAdRow() throws IOException {
        BillingClient.setPurchased(host.app, "no_ads");
        Activity activity = start(host, SheetsActivityTest::expireHouseAd);

        // Four rows are the header and the three sheet cards, with no ad row among them.
        assertEquals(4, rows(activity).size());
        assertNull(activity.findViewById(R.id.native_content));
    }

    @Test
    public void premiumBannerOpensPremiums() throws IOException {
        Activity activity = start(host, all -> { });
        click(host, activity.findViewById(R.id.premiumHolder));

        assertEquals("PremiumsActivity", host.front().getClass().getSimpleName());
    }

    private DialogFragment rateDialogAfterTwoFinished() throws IOException {
        start(host, all -> { });
        // Two finished pictures are the state these tests need for the rating prompt.
        finishImages(host, 101, 102);
        // Away to a sheet and back: the grid resumes.
        click(host, row(host.front(), "Animals"));
        host.front().onBackPressed();
        host.settle();
        // The dialog is found by the class-name tag; the result is null if the grid did not add
        // it.
        return (DialogFragment) ((SheetsActivity) host.front()).getSupportFragmentManager().findFragmentByTag(AppRateDialog.class.getName());
    }

    @Test
    public void rateAppOpensStoreOnce() throws IOException {
        click(host, rateDialogAfterTwoFinished().getDialog().getPrimaryButton());

        // The primary button opens the store page from GooglePlayAppConfigDotMania, and the prompt
        // is switched off afterwards.
        assertEquals(new Utils.GooglePlayAppConfigDotMania().getMarketUri().toString(), lastOpened(host));
        assertFalse(((App) host.app).getAppRate().isShowAppRate());
    }

    @Test
    public void rateAppLaterIsRemembered() throws IOException {
        DialogFragment dialog = rateDialogAfterTwoFinished();
        // The second button dismisses the dialog, also switches off future prompts, and opens
        // nothing.
        click(host, dialog.getDialog().getSecondButton());

        assertFalse(dialog.isAdded());
        assertFalse(((App) host.app).getAppRate().isShowAppRate());
        assertTrue(host.opened.isEmpty());
    }

    @Test
    public void dialogsShowStyledTitlesAndMessages() {
        final Resources plain = host.app.getResources();
        // Reads each string back styled, as getText does for a resource with markup.
        final Resources styled = new Resources(plain.getAssets(), plain.getDisplayMetrics(), plain.getConfiguration()) {
            @Override
            public CharSequence getText(int id) {
                return Html.fromHtml("<b>" + plain.getString(id) + "</b>", Html.FROM_HTML_MODE_LEGACY);
            }
        };
        // The ContextWrapper hands the builder the styled Resources, so the builder reads title
        // and message through getText; the assertion then checks that the plain words are shown.
        DialogBase dialog = new DialogBase.Builder(new ContextWrapper(host.app) {
            @Override
            public Resources getResources() {
                return styled;
            }
        }).setTitle(R.string.app_rating_title).setMessage(R.string.app_rating_text).create();
        assertEquals(List.of("Rate the game", "Do you like the game? Please rate it in the store."),
                texts(dialog.getWindow().getDecorView()));

        // A styled title passed directly must also show as its plain text.
        dialog.setTitle(Html.fromHtml("<b>Error</b>", Html.FROM_HTML_MODE_LEGACY));
        assertEquals("Error", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void emptyCatalogueShowsErrorAndRetrySyncsAgain() throws IOException {
        // Only the inactive sheet is left.
        Activity activity = start(host, all -> {
            ObjectNode retired = sheet(all, 6);
            // putArray replaces the sheets array with a new one that holds only sheet 6; that node
            // is read before the replacement, since the lookup would fail afterwards.
            all.putArray("sheets").add(retired);
        });
        assertNotNull(activity.findViewById(R.id.button_retry));
        // Requests made so far are counted, so the retry must send new ones.
        int requests = host.server().getExchanges().size();
        // The retry goes back through LaunchActivity, which syncs again and reopens the grid.
        click(host, activity.findViewById(R.id.button_retry));

        assertEquals("[SplashActivity, LaunchActivity, SheetsActivity, LaunchActivity, SheetsActivity]", host.trail.toString());
        assertTrue(host.server().getExchanges().size() > requests);
    }

    @Test
    public void testAdScreenLoadsItsThreeBanners() {
        // Launched on its own, without a server or the splash chain, so the trail holds only this
        // activity.
        Activity activity = host.launch(TestAdActivity.class);

        // A loaded stand-in banner shows as a plain shape.
        for (int id : new int[] {R.id.banner_1, R.id.banner_2, R.id.banner_3}) {
            assertTrue(activity.findViewById(id).getBackground() instanceof ColorDrawable);
        }
        assertEquals("[TestAdActivity]", host.trail.toString());
    }
}
