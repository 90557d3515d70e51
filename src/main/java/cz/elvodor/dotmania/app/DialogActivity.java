/*
 * Base activity that draws a dialog frame with a title, a content area, a button row and a loading
 * holder, in a light or dark layout. setContentView, addContentView, findViewById and setTitle are
 * redirected into that frame. It tracks the requests it sends through App and removes each one
 * when onResponse delivers its answer. While paused or saving state it hands the pending requests
 * to App, asks App to deliver them again after resume, and carries the list across recreation in
 * the saved state. onCreate must decide dark mode before choosing the layout and must bind the
 * views before any content is set.
 */
package cz.elvodor.dotmania.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.connection.Request;
import cz.elvodor.dotmania.connection.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogActivity extends FragmentActivity implements App.ResponseListener {
    private TextView titleView;
    private FrameLayout contentFrame;
    private LinearLayout buttonsLayout;
    private Button primaryButton;
    private Button secondaryButton;
    private View loadingHolder;
    
    /**
     * Read in onCreate, before the layout is chosen, from the saved state or from the intent extra
     * written by putDarkmodeExtra.
     */
    protected boolean useDarkmode;
    /**
     * When true at the time initViews runs, the title holder and the button row are hidden.
     */
    protected boolean useCompactLayout;
    /**
     * Raw list of Request objects. restoreRequests replaces it wholesale with the saved list after
     * recreation.
     */
    private List requests = Collections.synchronizedList(new ArrayList());

    /**
     * Uses super.findViewById because this class's own findViewById searches only inside
     * contentFrame, which is still unset here.
     */
    private void initViews() {
        titleView = super.findViewById(R.id.title);
        contentFrame = super.findViewById(R.id.content);
        buttonsLayout = super.findViewById(R.id.buttons);
        primaryButton = super.findViewById(R.id.primary_button);
        secondaryButton = super.findViewById(R.id.second_button);
        loadingHolder = super.findViewById(R.id.holder_loading);
        if (useCompactLayout) {
            super.findViewById(R.id.title_holder).setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The saved state takes precedence over the intent extra; the value stays false when neither
     * is present.
     */
    private void restoreDarkmode(Bundle state) {
        if (state != null) {
            useDarkmode = state.getBoolean("useDarkmode");
        } else if (getIntent().getExtras() != null) {
            useDarkmode = getIntent().getBooleanExtra("useDarkmode", false);
        }
    }

    /**
     * The intent's request is added first, but saved state then replaces the whole list, so after
     * recreation only the saved requests remain.
     */
    private void restoreRequests(Bundle state) {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("request")) {
            Request request = (Request) getIntent().getExtras().get("request");
            requests.add(request);
        }
        if (state != null) {
            requests = state.getParcelableArrayList("requests");
        }
    }

    protected static void putDarkmodeExtra(Intent intent, boolean useDarkmode) {
        intent.putExtra("useDarkmode", useDarkmode);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hook for subclasses, empty by default; it runs before the request is removed from the
     * pending list.
     */
    protected void onResponseHandled(Response response) {
    }

    /**
     * The request is listed before it is sent, so a response delivered during sendRequest is still
     * found and removed by onResponse.
     */
    public void submitRequest(Request request) {
        requests.add(request);
        getApp().sendRequest(request, this);
    }

    protected App getApp() {
        return (App) getApplicationContext();
    }

    protected Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * true stretches the window to fill its parent; false wraps it around the content.
     */
    protected void setWindowSize(boolean fillMode) {
        if (fillMode) {
            getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            getWindow().setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onResponse(Response response) {
        onResponseHandled(response);
        requests.remove(response.getRequest());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreDarkmode(savedInstanceState);
        if (useDarkmode) {
            super.setContentView(R.layout.dialog_layout_darkmode);
        } else {
            super.setContentView(R.layout.dialog_layout);
        }
        initViews();
        restoreRequests(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending requests are handed to App.detachRequests while paused. onPostResume asks App to
        // deliver their responses again.
        getApp().detachRequests(requests);
        hideKeyboard();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getApp().deliverResponses(requests, this);
    }

    /**
     * Detaches the pending requests and saves them as parcelables, so every Request must be
     * Parcelable. The two flags are saved alongside them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getApp().detachRequests(requests);
        outState.putParcelableArrayList("requests", new ArrayList(requests));
        outState.putBoolean("useCompactLayout", useCompactLayout);
        outState.putBoolean("useDarkmode", useDarkmode);
    }

    /**
     * The setContentView variants replace only the children of the content frame and keep the
     * dialog chrome. They fail if called before initViews has set contentFrame.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentFrame);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    /**
     * Appends to the content frame without clearing what is already there.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.addView(view, params);
    }

    /**
     * Searches only the content frame, so the title, the buttons and the loading holder cannot be
     * reached through this method.
     */
    @Override
    public View findViewById(int id) {
        return contentFrame.findViewById(id);
    }
}
