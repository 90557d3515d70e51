/*
 * Keeps one popup host view's window token and bounds in step with whether the view is attached,
 * and passes them to the client. setView moves the attach listener from the old view to the new
 * one. It also replays a detach or an attach itself when the view is already in that state, since
 * the listener would not hear it. The attach handler fills the shared location array and the
 * token, and the bundle getters and showPopup only read them. A detach clears the token, so
 * showPopup does nothing until the next attach.
 */
package app.games.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

/**
 * Keeps the popup gravity and the view the games service may draw its popups over. Once that view
 * is attached to a window, its window token and on-screen position go to the service; when it is
 * detached, the service is told the popup view went away.
 */
final class PopupManager implements View.OnAttachStateChangeListener {
    private final GamesClientImpl client;
    private final int gravity;
    private View view;
    private IBinder windowToken;
    /**
     * Holds left, top, right and bottom, written only by onViewAttachedToWindow; all zeros before
     * the first attach.
     */
    private final int[] location = new int[4];

    private PopupManager(GamesClientImpl client, int gravity) {
        this.client = client;
        this.gravity = gravity;
    }

    static PopupManager create(GamesClientImpl client, int gravity) {
        return new PopupManager(client, gravity);
    }

    IBinder getWindowToken() {
        return windowToken;
    }

    /**
     * Gravity and the view's left, top, right and bottom in window coordinates.
     */
    Bundle getLocationBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("popupLocationInfo.gravity", gravity);
        bundle.putInt("popupLocationInfo.left", location[0]);
        bundle.putInt("popupLocationInfo.top", location[1]);
        bundle.putInt("popupLocationInfo.right", location[2]);
        bundle.putInt("popupLocationInfo.bottom", location[3]);
        return bundle;
    }

    /**
     * The location bundle together with the window token, as the service asks for it.
     */
    Bundle getPopupLocationInfo() {
        Bundle bundle = getLocationBundle();
        bundle.putBinder("popupLocationInfo.windowToken", windowToken);
        return bundle;
    }

    void setView(View newView) {
        // The old view stops reporting. If it still holds a token, a detach is reported first so
        // the client hears it went away before the new view is taken.
        if (view != null) {
            view.removeOnAttachStateChangeListener(this);
            if (windowToken != null) {
                onViewDetachedFromWindow(view);
            }
        }
        view = newView;
        if (newView != null) {
            newView.addOnAttachStateChangeListener(this);
            // A view already in a window gives no attach event to a listener added now, so the
            // attach is run directly.
            if (newView.isAttachedToWindow()) {
                onViewAttachedToWindow(newView);
            }
        }
    }

    /**
     * Sends the token and location again, which lets the service show its welcome popup.
     */
    void showPopup() {
        // A null token means no view is attached, so nothing is sent.
        if (windowToken != null) {
            client.sendSessionToService(windowToken, getLocationBundle());
        }
    }

    @Override
    public void onViewAttachedToWindow(View attached) {
        int[] position = new int[2];
        attached.getLocationInWindow(position);
        location[0] = position[0];
        location[1] = position[1];
        // Example: a view at (10, 40) that is 200 wide and 50 high gives left 10, top 40, right
        // 210, bottom 90.
        location[2] = position[0] + attached.getWidth();
        location[3] = position[1] + attached.getHeight();
        // The token is set before sending, so getPopupLocationInfo afterwards carries the same
        // token the service just got.
        windowToken = attached.getWindowToken();
        client.sendSessionToService(windowToken, getLocationBundle());
    }

    @Override
    public void onViewDetachedFromWindow(View detached) {
        windowToken = null;
        client.onPopupViewDetached();
    }
}
