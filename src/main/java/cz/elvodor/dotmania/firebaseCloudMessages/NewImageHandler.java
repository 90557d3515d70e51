/*
 * Marks the new-image push type and posts with the base handler's default launcher tap.
 */
package cz.elvodor.dotmania.firebaseCloudMessages;

public class NewImageHandler extends NotificationHandler {
    @Override
    protected NotificationType getType() {
        return NotificationType.newImage;
    }
}
