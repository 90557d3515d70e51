/*
 * Marks the new-sheet push type and keeps the base handler's notification and tap.
 */
package cz.elvodor.dotmania.firebaseCloudMessages;

public class NewSheetHandler extends NotificationHandler {
    @Override
    protected NotificationType getType() {
        return NotificationType.newSheet;
    }
}
