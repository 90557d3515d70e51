/*
 * Checks start-up against real services and a StandInServer. Each test gets a new DeviceHost in
 * setUp and closes it in tearDown. It drives the app through launch, click and settle, then checks
 * the host's trail and texts, the database through DbHelper, and App's flags.
 */
package cz.elvodor.dotmania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.network.HttpRequest;
import cz.elvodor.dotmania.DeviceHost;
import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.connection.Request;
import cz.elvodor.dotmania.connection.RequestIntent;
import cz.elvodor.dotmania.connection.RequestService;
import cz.elvodor.dotmania.connection.RequestTransaction;
import cz.elvodor.dotmania.connection.Response;
import cz.elvodor.dotmania.connection.ResponseTransaction;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.Sheet;
import cz.elvodor.dotmania.services.SyncService;
import server.StandInServer;

/**
 * Start-up: the launcher through LaunchActivity, the real SyncService and RequestService and the
 * stand-in server to the sheets list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceHost.Services.class, qualifiers = "w400dp-h1400dp")
public class LaunchActivityTest {
    private DeviceHost host;
    private App app;

    @Before
    public void setUp() {
        host = new DeviceHost();
        app = (App) host.app;
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void firstStartSyncsAndShowsSheetsThenSecondStartUsesStoredOnes() throws Exception {
        // First start with the server up: the app syncs and reaches the sheets list.
        StandInServer server = host.startServer();
        Activity front = host.launch(SplashActivity.class);

        assertEquals(Arrays.asList("SplashActivity", "LaunchActivity", "SheetsActivity"), host.trail);
        // header, the three free active sheets and the house ad; premium and inactive sheets hidden
        assertEquals(5, ((RecyclerView) front.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(host.texts().containsAll(Arrays.asList("Shapes", "Animals", "Contest")));
        assertEquals(5, DbHelper.getAllSheets(app).size());
        assertFalse(app.isNeedSync());
        assertFalse(app.isFirstLaunch());
        assertTrue(app.getLastSyncTime() > 0);
        // Takes the first request made to host sync.example; get() fails the test if none was
        // sent.
        StandInServer.Exchange sync = server.getExchanges().stream().filter(e -> e.host.equals("sync.example")).findFirst().get();
        assertEquals("/v1/Sheet/GetAll/", sync.path);
        assertEquals("android", sync.headers.getFirst("App-Platform"));
        assertEquals("1.0", sync.headers.getFirst("App-Version"));
        // Null means settle destroyed SyncService after it stopped itself and its last binding
        // ended.
        assertNull("stopped and unbound", host.service(SyncService.class));

        // Second start with the server down, so reaching the list shows the sheets come from the
        // database.
        host.stopServer();
        // Cleared so the next assertion sees only the second start's activities.
        host.trail.clear();
        front = host.launch(SplashActivity.class);
        assertEquals(Arrays.asList("SplashActivity", "LaunchActivity", "SheetsActivity"), host.trail);
        assertNull("no sync started", host.service(SyncService.class));
        assertTrue(host.texts().contains("Shapes"));
    }

    @Test
    public void firstStartWithoutServerShowsFailureAndRetryLoads() throws Exception {
        // No server is started, so the proxy port set in the constructor refuses connections and
        // the first sync fails.
        Activity front = host.launch(SplashActivity.class);

        assertTrue(front instanceof LaunchActivity);
        assertEquals(View.VISIBLE, front.findViewById(R.id.error_view).getVisibility());
        assertEquals(View.GONE, front.findViewById(R.id.loading_view).getVisibility());
        assertNotNull(((AppCompatActivity) front).getSupportFragmentManager().findFragmentByTag("errorDialog"));
        assertTrue(app.isFirstLaunch());

        host.startServer();
        // click settles, so by the next line the retried sync has finished and the app has moved
        // on.
        host.click(R.id.button_retry);
        assertTrue(host.front() instanceof SheetsActivity);
        assertFalse(app.isNeedSync());
    }

    @Test
    public void responsesWaitWhileTheSenderIsPausedOrUnbound() throws Exception {
        host.startServer();
        // Built directly rather than launched through the host, so follow does not track it and
        // the test steps its lifecycle itself.
        ActivityController<PremiumsActivity> premiums = Robolectric.buildActivity(PremiumsActivity.class).setup();
        premiums.pause();
        // settle lets the request complete while the activity is paused; the loading view must
        // stay because the response is held back.
        host.settle();
        assertEquals(View.VISIBLE, premiums.get().findViewById(R.id.loading_view).getVisibility());
        premiums.resume();
        host.settle();
        assertEquals(View.GONE, premiums.get().findViewById(R.id.loading_view).getVisibility());

        // a result that arrives before RequestService has a listener is handed on when one is set
        RequestService service = Robolectric.buildService(RequestService.class).create().get();
        Request request = new Request("http://sync.example/v1/Sheet/GetAll/");
        service.onStartCommand(new RequestIntent(app, request), 0, 1);
        host.settle();
        List<Response> received = new ArrayList<>();
        service.setListener(received::add);
        assertEquals(request, received.get(0).getRequest());
        assertEquals(0, received.get(0).getStatus());

        // a transaction whose sender was paused after one of its two responses waits for the other
        Request other = new Request("http://sync.example/v1/Sheet/GetAll/");
        Parcel parcel = Parcel.obtain();
        // Written in the layout RequestTransaction.CREATOR reads: the typed list of requests, then
        // an int.
        parcel.writeTypedList(Arrays.asList(request, other));
        parcel.writeInt(2);
        parcel.setDataPosition(0);
        List<RequestTransaction> transactions = Collections.singletonList(RequestTransaction.CREATOR.createFromParcel(parcel));
        List<ResponseTransaction> done = new ArrayList<>();
        app.deliverTransactions(transactions, done::add);
        // With the transactions detached, the first response is taken in but nothing is delivered,
        // so done stays empty after the second deliver.
        app.detachTransactions(transactions);
        app.onResponse(received.get(0));
        app.deliverTransactions(transactions, done::add);
        assertTrue(done.isEmpty());
        // Once the service reports to app, the second response completes the transaction and both
        // responses are delivered together.
        service.setListener(app);
        service.onStartCommand(new RequestIntent(app, other), 0, 2);
        host.settle();
        assertEquals(2, done.get(0).getResponses().size());
    }

    @Test
    public void aRequestWithoutFilePartsIsSent() throws Exception {
        host.startServer();
        // Executed on the test thread outside settle; the proxy setting alone routes it to the
        // server.
        HttpRequest request = HttpRequest.create(app, "http://sync.example/v1/Sheet/GetAll/", "GET");
        request.execute();
        assertTrue(request.getResponseBody().contains("Shapes"));
    }

    @Test
    public void syncKeepsProgressUnlessTheDotCountChanged() throws Exception {
        host.startServer();
        host.launch(SplashActivity.class);
        // Marks images 101 and 102 as partly finished; the following settle waits for the
        // asynchronous updates.
        for (int id : new int[]{101, 102}) {
            Image image = DbHelper.getImageById(app, id);
            image.setFinishedCount(4);
            DbHelper.updateImageAsync(app, image, null);
        }
        host.settle();

        // Forces a sync on the next start even though one has already run.
        app.setNeedSync();
        host.launch(SplashActivity.class);
        assertFalse(app.isNeedSync());
        // Syncing the same data again keeps the saved progress.
        assertEquals(4, DbHelper.getImageById(app, 101).getFinishedCount());

        ArrayList<Sheet> sheets = DbHelper.getAllSheets(app);
        // Storing the sheets with one image's point count changed resets only that image's
        // progress; the asserts expect it to be 102, while 101 keeps 4.
        sheets.get(0).getImages().get(1).setPointsCount(12);
        DbHelper.createSheets(app, sheets);
        assertEquals(4, DbHelper.getImageById(app, 101).getFinishedCount());
        assertEquals(0, DbHelper.getImageById(app, 102).getFinishedCount());
    }
}
