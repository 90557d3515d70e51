/*
 * Posts the new-premium notification and replaces the base handler's tap intent with one into
 * LaunchActivity that carries a boolean flag.
 */
package cz.elvodor.dotmania.firebaseCloudMessages;

import android.content.Context;
import android.content.Intent;

import cz.elvodor.dotmania.activities.LaunchActivity;

/**
 * A tap opens the start-up screen with "startPremium", which goes on to the packs screen.
 */
public class NewPremiumHandler extends NotificationHandler {
    @Override
    protected NotificationType getType() {
        return NotificationType.newPremium;
    }

    @Override
    protected Intent getIntent(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra("startPremium", true);
        // NEW_TASK lets the activity start from a context that is not an activity. CLEAR_TASK
        // first clears the app's existing task, so LaunchActivity becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
