/*
 * Receives Firebase Cloud Messaging data messages, resolves each one to a notification type and a
 * parsed payload, and hands both to that type's handler. onMessageReceived reads the "type" and
 * "data" entries, resolves the type through NotificationType.fromString and parses the payload
 * with EntitiesParser. It drops the message if either step fails, and also skips it when a
 * notification of that type is already on screen. Otherwise it calls setNeedSync on the App and
 * then dispatches. createNotificationChannel is a separate static setup step that registers the
 * "CH_NEWS" channel on Android O and later.
 */
package cz.elvodor.dotmania.firebaseCloudMessages;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.parser.EntitiesParser;
import cz.elvodor.dotmania.parser.ResponseObject;

public class FcmMessagingService extends FirebaseMessagingService {

    private void dispatchNotification(NotificationType type, ResponseObject responseObject) {
        // Each dispatch gets a new handler created by reflection. The handler receives the
        // application context, not the service itself.
        type.getHandlerInstance().handle(getApplicationContext(), responseObject);
    }

    /**
     * True when a shown status-bar notification has this type's notification id. Always
     * false below Android M, so duplicates are not filtered there.
     */
    private boolean hasActiveNotification(NotificationType type) {
        boolean exists = false;
        NotificationManager notificationManager = (NotificationManager)
                this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Accessing active notifications is supported since M.
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();

            if (activeNotifications != null) {
                for (StatusBarNotification statusBarNotification : activeNotifications) {
                    // Only the numeric id is compared. Each type has its own id (101 plus its
                    // ordinal), so any shown notification with that id counts as a duplicate.
                    if (statusBarNotification.getId() == type.getNotificationId()) {
                        exists = true;
                        break;
                    }
                }
            }
        }

        return exists;
    }

    public static void createNotificationChannel(Context context) {
        String name = context.getResources().getString(R.string.notification_channel_name);
        // Android releases below O have no channels, so nothing happens there, although the name
        // string has already been read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel uses default importance with lights and vibration, and the system stores
            // these settings under the id "CH_NEWS".
            NotificationChannel channel = new NotificationChannel("CH_NEWS", name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setDescription(context.getResources().getString(R.string.notification_channel_desc));
            // Register the channel with the system
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Ignore messages without any data.
        if (remoteMessage.getData().size() == 0) {
            return;
        }

        Log.d("FcmMessagingService", "onMessageReceived: " + remoteMessage.getData());

        String typeString = remoteMessage.getData().get("type");
        String data = remoteMessage.getData().get("data");

        NotificationType type = NotificationType.fromString(typeString);
        EntitiesParser entitiesParser = new EntitiesParser(data);

        // An unknown or missing "type" gives null, and a missing "data" entry makes EntitiesParser
        // report failure, so both cases drop the message.
        if (type == null || entitiesParser.isParsingFailed()) {
            return;
        }

        /**
         * We prevent from showing a duplicate notification by checking it against the active ones. The check
         * is skipped below Android M (23).
         */
        if (hasActiveNotification(type)) {
            return;
        }

        ((App) getApplication()).setNeedSync();

        // setNeedSync above runs only for messages that passed every check, and it runs before the
        // handler does.
        dispatchNotification(type, entitiesParser.getResponseObject());
    }
}
