/*
 * Entry activity that decides whether a catalogue sync must run before the sheets list opens. For
 * a sync it starts SyncService, binds to it once, and registers itself as listener when the
 * connection comes up. Failure and finish then return through the SyncListener callbacks. Every
 * path that leaves the screen goes through proceed, which runs only once and unbinds first. The
 * bound and proceeded flags are the state that keeps binding and navigation from happening twice.
 */
package cz.elvodor.dotmania.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.Activity;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.services.SyncService;
import cz.elvodor.dotmania.ui.dialog.ErrorDialog;

import gpg.save.GpgSaveService;

/**
 * Start-up screen. Syncs the catalogue when a sync was asked for, on the first launch or when the
 * database holds no sheets, then opens the sheets list. A failed sync with no stored sheets shows
 * the error and a retry; Back leaves.
 */
public class LaunchActivity extends Activity implements SyncService.SyncListener, ServiceConnection {
    /**
     * True from bind until unbind, so the service is bound at most once and unbindService runs
     * only for a live binding.
     */
    private boolean bound;
    /**
     * proceed can be reached from onCreate, a failed sync and a finished sync; this flag lets
     * SheetsActivity start only once.
     */
    private boolean proceeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);
        findViewById(R.id.button_retry).setOnClickListener(this::onRetryClick);

        // Example: a returning user with stored sheets and no pending sync goes straight on, while
        // an empty database forces a sync even when the flag is clear.
        if (getApp().isNeedSync() || getApp().isFirstLaunch() || DbHelper.getSheetsCount(this) == 0) {
            startSync();
        } else {
            proceed();
        }
    }

    private void startSync() {
        // SyncService clears the flag only once the sheets are saved, so a cleared flag marks a
        // finished sync even if it ended before the listener was set.
        getApp().setNeedSync();
        SyncService.start(this);
        if (!bound) {
            bound = true;
            SyncService.bind(this, this);
        }
    }

    /**
     * Swaps the error view back to the loading view. startSync keeps the existing binding, since a
     * failure without sheets leaves it bound.
     */
    private void onRetryClick(View view) {
        findViewById(R.id.error_view).setVisibility(View.GONE);
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        startSync();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ((SyncService.LocalBinder) service).getService().setSyncListener(this);
        if (!getApp().isNeedSync()) onSyncFinished();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onSyncSuccess() {
    }

    @Override
    public void onSyncFailed() {
        // With sheets stored, a failed sync still goes on with the old data. The error view and
        // retry appear only when there is nothing to show.
        if (DbHelper.getSheetsCount(this) > 0) {
            proceed();
            return;
        }
        findViewById(R.id.loading_view).setVisibility(View.GONE);
        findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        ErrorDialog errorDialog = new ErrorDialog();
        errorDialog.setTitle(this, R.string.error_title);
        errorDialog.setMessage(this, R.string.launch_sync_error_text);
        errorDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onSyncFinished() {
        // isFirstLaunch is read before setFirstLaunchDone clears it, so the cloud sign-in runs
        // only on the first finished sync.
        getApp().setLastSyncTime(System.currentTimeMillis());
        // The first sync has filled the database, so a cloud save can now be put back on it.
        if (getApp().isFirstLaunch()) GpgSaveService.getInstance().signIn();
        getApp().setFirstLaunchDone();
        proceed();
    }

    /**
     * Opens the sheets list once; with "startPremium" (a new-premium notification) it goes on to
     * the packs screen.
     */
    private void proceed() {
        if (proceeded) return;
        proceeded = true;
        // Unbinding here frees the service right away; the later unbind in onDestroy then finds
        // bound false and does nothing.
        unbind();
        if (getIntent().getBooleanExtra("startPremium", false)) {
            SheetsActivity.startWithPremium(this);
        } else {
            SheetsActivity.start(this);
        }
        finish();
    }

    private void unbind() {
        if (bound) {
            bound = false;
            unbindService(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving without proceed, for example during a sync, so the binding is still
        // released.
        unbind();
    }
}
