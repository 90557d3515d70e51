/*
 * Each subclass supplies a push type, and the type's title text, body text and id shape the
 * notification. A subclass may also override the tap intent. handle joins these steps: it builds
 * the PendingIntent, builds the notification and posts it through the system NotificationManager.
 */
package cz.elvodor.dotmania.firebaseCloudMessages;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.activities.SplashActivity;
import cz.elvodor.dotmania.parser.ResponseObject;

/**
 * Posts the notification of one push message type on the "CH_NEWS" channel, under the type's
 * notification id, so a newer one of the same type replaces it. A tap opens the app at its
 * launcher unless the handler gives another intent.
 */
public abstract class NotificationHandler {

    protected abstract NotificationType getType();

    protected Intent getIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void handle(Context context, ResponseObject responseObject) {
        NotificationType type = getType();
        // The type's notification id is also the request code, so each type keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT swaps in the new intent's extras when one already
        // exists. FLAG_IMMUTABLE is the mutability flag that Android 12 targets have to give.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, type.getNotificationId(), getIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto cancel removes the notification once it is tapped. On Android 8 and later the
        // notification only shows if the "CH_NEWS" channel already exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CH_NEWS")
                .setSmallIcon(R.drawable.dot_loading_dot_complete)
                .setContentTitle(context.getString(type.getTitle()))
                .setContentText(context.getString(type.getText()))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(type.getNotificationId(), builder.build());
    }
}
