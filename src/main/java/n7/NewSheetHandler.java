package n7;

import cz.elvodor.dotmania.firebaseCloudMessages.NotificationType;

public class NewSheetHandler extends NotificationHandler {
    @Override
    protected NotificationType getType() {
        return NotificationType.newSheet;
    }
}
