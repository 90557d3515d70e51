/*
 * Marks the new-competition push type and keeps the base handler's notification and tap.
 */
package cz.elvodor.dotmania.firebaseCloudMessages;

public class NewCompetitionHandler extends NotificationHandler {
    @Override
    protected NotificationType getType() {
        return NotificationType.newCompetition;
    }
}
