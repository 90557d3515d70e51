/*
 * Handles the refresh-data push type by overriding handle with an empty body, so neither a
 * PendingIntent nor a notification is built for it.
 */
package cz.elvodor.dotmania.firebaseCloudMessages;

import android.content.Context;

import cz.elvodor.dotmania.parser.ResponseObject;

/**
 * Posts nothing: the sync flagged by the messaging service runs at the next start.
 */
public class RefreshDataHandler extends NotificationHandler {
    @Override
    protected NotificationType getType() {
        return NotificationType.refreshData;
    }

    @Override
    public void handle(Context context, ResponseObject responseObject) {
    }
}
