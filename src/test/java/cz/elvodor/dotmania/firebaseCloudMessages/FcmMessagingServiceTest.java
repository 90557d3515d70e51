/*
 * Checks how FcmMessagingService reacts to push payloads built as plain type/data maps. It looks
 * at which notifications the service posts under which ids, what tapping them opens, and when it
 * raises the app's need-sync flag. Each test gets a fresh DeviceHost whose App is the one the
 * service writes to. The service is created through Robolectric before any message is fed in.
 * Notifications are read back from the shadow NotificationManager, so ids 101 to 103 in the tests
 * are the ids the service posted for each type.
 */
package cz.elvodor.dotmania.firebaseCloudMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.elvodor.dotmania.DeviceHost;
import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.activities.PremiumsActivity;
import cz.elvodor.dotmania.activities.SplashActivity;
import cz.elvodor.dotmania.activities.SheetsActivity;
import cz.elvodor.dotmania.app.App;
import server.StandInServer;

/**
 * Push messages handed to the messaging service as the system does: notifications on CH_NEWS and
 * the need-sync flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceHost.Services.class)
public class FcmMessagingServiceTest {
    private DeviceHost host;
    private App app;
    private FcmMessagingService service;

    @Before
    public void setUp() {
        host = new DeviceHost();
        app = (App) host.app;
        // create() is run so the service's own setup happens before onMessageReceived is called,
        // as it would when the system starts the service.
        service = Robolectric.buildService(FcmMessagingService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        // The host is rebuilt for every test, so everything it opened is released here.
        host.close();
    }

    /**
     * A null type or data is left out of the map rather than stored as null, so the service sees
     * the key as absent. The malformed cases in the last test are built this way.
     */
    private void receive(String type, String data) {
        Map<String, String> message = new HashMap<>();
        if (type != null) message.put("type", type);
        if (data != null) message.put("data", data);
        service.onMessageReceived(new RemoteMessage(message));
    }

    /**
     * Lists every notification the shadow manager holds, whatever its id.
     */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Gives the notification posted under this id, or null if none was.
     */
    private Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void newImagesPostsOneNotificationAndTheNextStartSyncs() throws Exception {
        StandInServer server = host.startServer();
        host.launch(SplashActivity.class);
        // Two identical new_images messages must still leave one notification: the second is
        // posted under the same id 101 and replaces the first.
        receive("new_images", "{}");
        receive("new_images", "{}");

        assertEquals(1, posted().size());
        Notification notification = posted(101);
        assertEquals("CH_NEWS", notification.getChannelId());
        assertEquals(app.getString(R.string.notification_type_new_image_title), shadowOf(notification).getContentTitle());
        assertEquals(app.getString(R.string.notification_type_new_image_text), shadowOf(notification).getContentText());
        assertTrue(app.isNeedSync());

        // A tap is imitated by launching the intent saved in the content PendingIntent. The
        // expected count of 2 sync.example exchanges includes the one from starting
        // SplashActivity, so the tap must make another.
        host.launch(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(host.front() instanceof SheetsActivity);
        assertEquals(2, server.getExchanges().stream().filter(e -> e.host.equals("sync.example")).count());
        assertFalse(app.isNeedSync());
    }

    @Test
    public void otherNewTypesPostTheirsAndPremiumOpensThePacks() throws Exception {
        receive("new_premium", "{}");
        receive("newSheet", "{}");

        assertEquals(2, posted().size());
        assertEquals(app.getString(R.string.notification_type_new_premium_title), shadowOf(posted(102)).getContentTitle());
        assertEquals(app.getString(R.string.notification_type_new_sheet_text), shadowOf(posted(103)).getContentText());

        // The server is needed only for the tap launch below, so it is started after the messages.
        host.startServer();
        Intent tap = shadowOf(posted(102).contentIntent).getSavedIntent();
        host.launch(tap);
        assertTrue(host.front() instanceof PremiumsActivity);
    }

    @Test
    public void refreshDataOnlyFlagsTheSyncAndBadMessagesAreDropped() {
        // Each of these lacks a type, has an unknown type, or lacks or has unparsable data, and
        // none may set the need-sync flag.
        receive(null, null);
        receive(null, "{}");
        receive("new_logo", "{}");
        receive("new_images", null);
        receive("new_images", "not json");
        assertFalse(app.isNeedSync());

        // refresh_data raises the flag without posting anything.
        receive("refresh_data", "{}");
        assertTrue(posted().isEmpty());
        assertTrue(app.isNeedSync());
    }
}
