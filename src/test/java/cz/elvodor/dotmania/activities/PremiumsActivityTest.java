/*
 * Runs the premium-packs screen end to end under Robolectric. Each test boots the app through
 * SplashActivity against a local server started by DeviceHost, which leaves the sheets grid in
 * front. It then opens the packs list from the grid's premiumHolder banner and reads cards by
 * binding them through the screen's own RecyclerView adapter. Purchases are injected with
 * BillingClient.setPurchased and take effect only after host.settle(). App's purchase state and
 * the grid's rows are checked afterwards.
 */
package cz.elvodor.dotmania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cz.elvodor.dotmania.DeviceHost;
import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;

/**
 * Premium packs: opened from the sheets list's banner, joined with the stand-in store's product
 * details, bought through BillingManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceHost.Services.class)
public class PremiumsActivityTest {
    /**
     * Recreated in setUp and closed in tearDown, so no server, activity or purchase state carries
     * over between tests.
     */
    private DeviceHost host;
    private App app;

    @Before
    public void setUp() throws Exception {
        host = new DeviceHost();
        app = (App) host.app;
        // The server must be up before the launch, because the launch path builds the sheets grid
        // from it; serverDownShowsErrorAndRetryLoads stops it only after this point.
        host.startServer();
        host.launch(SplashActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Works only while the sheets grid is in front, since it clicks that screen's banner; the cast
     * throws if the click did not bring PremiumsActivity forward.
     */
    private PremiumsActivity openPacks() {
        host.click(R.id.premiumHolder);
        return (PremiumsActivity) host.front();
    }

    /** The card at a list position, bound by the screen's own adapter. */
    private View card(PremiumsActivity premiums, int position) {
        RecyclerView list = premiums.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound instead of reading laid-out children, so cards
        // outside the visible area can be read too. The view type comes from the position, so the
        // adapter inflates the matching card layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private List<String> names(PremiumsActivity premiums) {
        List<String> names = new ArrayList<>();
        int count = ((RecyclerView) premiums.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
        // Starts at 1 because position 0 is not a pack card. With three packs, getItemCount is 4
        // and positions 1 to 3 are read.
        for (int i = 1; i < count; i++) names.add(text(card(premiums, i), R.id.name));
        return names;
    }

    /**
     * Reads the adapter of whatever is in front, which must be the sheets grid. View types 2, 3
     * and 5 count as ad rows, so gridRows(true) counts those and gridRows(false) counts every
     * other row.
     */
    private int gridRows(boolean ads) {
        RecyclerView.Adapter grid = ((RecyclerView) host.front().findViewById(R.id.recyclerView)).getAdapter();
        int rows = 0;
        for (int i = 0; i < grid.getItemCount(); i++) {
            int type = grid.getItemViewType(i);
            if ((type == 2 || type == 3 || type == 5) == ads) rows++;
        }
        return rows;
    }

    @Test
    public void bannerOpensUnownedPacksWithStoreDetailsBySequence() {
        PremiumsActivity premiums = openPacks();

        assertEquals(View.VISIBLE, premiums.findViewById(R.id.recyclerView).getVisibility());
        // title without the store's "(app name)"; pack_space has no stored sheet, so it is left out
        assertEquals(Arrays.asList("Remove ads ", "Nature pack ", "Ocean pack "), names(premiums));
        // Position 1 is the first pack, the one that only removes ads.
        View noAds = card(premiums, 1);
        assertEquals("€2.99", text(noAds, R.id.price));
        // This pack unlocks no sheets, so its sheets line is hidden rather than left empty.
        assertEquals(View.GONE, noAds.findViewById(R.id.sheets).getVisibility());
        View nature = card(premiums, 2);
        assertEquals("All forest and sea pictures", text(nature, R.id.description));
        assertEquals("€1.99", text(nature, R.id.price));
        assertEquals("Sheets: Forest, Sea", text(nature, R.id.sheets));
        assertEquals("3 images", text(nature, R.id.count));
        // The nested list holds one entry per image, matching the "3 images" label above it.
        assertEquals(3, ((RecyclerView) nature.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("1 image", text(card(premiums, 3), R.id.count));
    }

    @Test
    public void termsWithoutBrowserShowsError() {
        // This test registers no handler for view intents, so the terms link cannot resolve and
        // the screen shows an error toast instead.
        openPacks().findViewById(R.id.terms_panel).performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyEndsUnpaidAndUnlocksNothing() {
        PremiumsActivity premiums = openPacks();
        card(premiums, 2).findViewById(R.id.buy_button).performClick();
        // Lets the purchase flow run to its end; it must return with nothing bought and the packs
        // screen still in front.
        host.settle();

        assertTrue(host.front() == premiums);
        assertTrue(app.getPurchases().isEmpty());
        assertFalse(app.hasNoAds());
    }

    @Test
    public void purchaseUnlocksPackSheetsAndNoAdsHidesAdSlots() {
        // Before any purchase the grid has exactly one ad row.
        assertEquals(1, gridRows(true));
        openPacks();
        BillingClient.setPurchased(app, "pack_nature", "no_ads");
        // The purchase takes effect only once settle runs the pending work, after which the grid
        // is back in front.
        host.settle();

        assertTrue(host.front() instanceof SheetsActivity);
        assertTrue(app.hasNoAds());
        assertEquals(6, gridRows(false)); // header and five sheets, Forest and Sea now included
        // The one ad row counted before the purchase is gone.
        assertEquals(0, gridRows(true));
    }

    @Test
    public void serverDownShowsErrorAndRetryLoads() throws Exception {
        // Stopped after the grid has loaded, so only the packs request fails.
        host.stopServer();
        PremiumsActivity premiums = openPacks();
        assertEquals(View.VISIBLE, premiums.findViewById(R.id.error_view).getVisibility());
        assertEquals(app.getString(R.string.premiums_connection_error_text), text(premiums.findViewById(R.id.error_view), R.id.error_text));

        host.startServer();
        // Once the server is back, the retry reloads in place: the same activity hides its error
        // view and lists the three packs.
        host.click(R.id.button_retry);
        assertEquals(View.GONE, premiums.findViewById(R.id.error_view).getVisibility());
        assertEquals(3, names(premiums).size());
    }

    @Test
    public void packsOwnedThroughOtherPacksAreHiddenAndAllOwnedShowsEmpty() {
        BillingClient.setPurchased(app, "pack_ocean");
        // Settled before opening the packs, so the screen already sees the ocean pack as owned.
        host.settle();
        // Sea comes with both packs; Forest only with the nature pack, so that one stays
        assertEquals(Arrays.asList("Remove ads ", "Nature pack "), names(openPacks()));
        // Finishing the packs screen returns to the grid, which openPacks needs to click the
        // banner again.
        host.front().finish();
        host.settle();

        BillingClient.setPurchased(app, "pack_nature", "no_ads");
        host.settle();
        PremiumsActivity premiums = openPacks();
        assertEquals(View.VISIBLE, premiums.findViewById(R.id.empty_view).getVisibility());
        // With every pack owned, nothing is left to offer, so the empty view replaces the list.
        assertEquals(View.GONE, premiums.findViewById(R.id.recyclerView).getVisibility());
    }
}
