/*
 * Maps the "type" string of a push message to a notification kind. Each kind carries its handler
 * class and its title and text string resources. fromString matches the server value first and
 * then the constant name. getHandlerInstance builds a new handler on every call, and
 * getNotificationId derives an id from the constant's position.
 */
package cz.elvodor.dotmania.firebaseCloudMessages;

import cz.elvodor.dotmania.R;

public enum NotificationType {

    newImage("new_images", NewImageHandler.class, R.string.notification_type_new_image_title,
            R.string.notification_type_new_image_text),
    newPremium("new_premium", NewPremiumHandler.class, R.string.notification_type_new_premium_title,
            R.string.notification_type_new_premium_text),
    newSheet("new_sheet", NewSheetHandler.class, R.string.notification_type_new_sheet_title,
            R.string.notification_type_new_sheet_text),
    newCompetition("new_competition", NewCompetitionHandler.class, R.string.notification_type_new_competition_title,
            R.string.notification_type_new_competition_text),
    /**
     * This constant carries 0 instead of title and text string resources, unlike the other
     * constants.
     */
    refreshData("refresh_data", RefreshDataHandler.class, 0, 0)
    ;

    /**
     * Ids are 101 plus the ordinal: newImage 101, newPremium 102, newSheet 103, newCompetition 104
     * and refreshData 105. Reordering or inserting constants changes these ids.
     */
    private static final int NOTIFICATION_ID_BASE = 101;

    public static NotificationType fromString(String value) {
        for(NotificationType type: values()) {
            // serverValue is never null here, so a null value fails every match and falls through.
            // For example, "new_images" returns newImage.
            if (type.getServerValue().equals(value)) {
                return type;
            }
        }

        if (value == null) {
            return null;
        }

        /** Falls back to the enum constant name. */
        try {
            // For example, "newSheet" matches here by constant name, and any other string returns
            // null.
            return NotificationType.valueOf(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String serverValue;
    private Class<? extends NotificationHandler> handlerClass;
    private int title;
    private int text;

    NotificationType(String serverValue, Class<? extends NotificationHandler> handlerClass, int title, int text) {
        this.serverValue = serverValue;
        this.handlerClass = handlerClass;
        this.title = title;
        this.text = text;
    }

    public NotificationHandler getHandlerInstance() {
        NotificationHandler handler = null;

        try {
            // This needs an accessible no-argument constructor. If instantiation fails, the
            // exception is printed and null is returned.
            handler = handlerClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return handler;
    }

    public Class<? extends NotificationHandler> getHandlerClass() {
        return handlerClass;
    }

    public int getNotificationId() {
        return NOTIFICATION_ID_BASE + this.ordinal();
    }

    public String getServerValue() {
        return serverValue;
    }

    public int getText() {
        return text;
    }

    public int getTitle() {
        return title;
    }
}
