package n7;

import cz.elvodor.dotmania.firebaseCloudMessages.NotificationType;

public class NewImageHandler extends NotificationHandler {
    @Override
    protected NotificationType getType() {
        return NotificationType.newImage;
    }
}
