package n7;

import cz.elvodor.dotmania.firebaseCloudMessages.NotificationType;

public class NewCompetitionHandler extends NotificationHandler {
    @Override
    protected NotificationType getType() {
        return NotificationType.newCompetition;
    }
}
