/*
 * Runs a one-shot download of sheets. Starting the service sends a request through the App, and
 * onResponse routes the matching reply to SheetsResponseHandler. onData stores any advertisement
 * and hands the sheet list to SaveSheetsTask, which writes it to the database in the background.
 * When that write finishes on the main thread, synced is set and finishSync clears the app's
 * need-sync flag and notifies the listener. Bound clients reach the instance through LocalBinder
 * to register a SyncListener, which each callback null-checks before use.
 */
package cz.elvodor.dotmania.services;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import app.network.ResponseCallback;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.app.ImageLoader;
import cz.elvodor.dotmania.connection.Request;
import cz.elvodor.dotmania.connection.Response;
import cz.elvodor.dotmania.entities.Advertisement;
import cz.elvodor.dotmania.entities.AllData;
import cz.elvodor.dotmania.entities.Sheet;
import cz.elvodor.dotmania.parser.ResponseObject;

import java.util.ArrayList;

public class SyncService extends Service implements App.ResponseListener {
    /**
     * Single listener slot: a new setSyncListener call replaces the previous listener, and null is
     * accepted.
     */
    private SyncListener listener;
    private IBinder binder = new LocalBinder();
    private Handler handler;

    /**
     * Set only after the sheets have been written, so finishSync clears the need-sync flag and
     * calls onSyncFinished only once the save has completed.
     */
    private boolean synced = false;

    /**
     * Each call delivers onStartCommand, which sends a fresh request.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, SyncService.class));
    }

    public static void bind(Activity activity, ServiceConnection connection) {
        activity.bindService(new Intent(activity, SyncService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestSheets();
        // START_NOT_STICKY means the system does not recreate the service after killing it, so an
        // interrupted sync waits for the next start call.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setSyncListener(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * stopSelf runs in every case, but the need-sync flag and onSyncFinished are left alone while
     * synced is still false.
     */
    private void finishSync() {
        if (synced) {
            getApp().clearNeedSync();
            if (listener != null)
                listener.onSyncFinished();
        }
        stopSelf();
    }

    private void requestSheets() {
        Request request = new Request("http://sync.example/v1/Sheet/GetAll/");
        // onResponse switches on this id; replies carrying any other id are ignored.
        request.setRequestId(64);
        getApp().sendRequest(request, this);
    }

    private App getApp() {
        // Requires the application class to be App; any other application class makes this cast
        // throw ClassCastException.
        return (App) getApplicationContext();
    }

    @Override
    public void onResponse(Response response) {
        switch (response.getRequestId()) {
            case 64:
                new SheetsResponseHandler(response).handle();
                break;
        }
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread. The database
     * write therefore stays off the UI thread, while synced and the listener are touched only on
     * the main thread.
     */
    private class SaveSheetsTask extends AsyncTask<ArrayList<Sheet>, Void, Void> {
        @Override
        protected Void doInBackground(ArrayList<Sheet>... sheets) {
            saveSheets(sheets);
            return null;
        }

        protected Void saveSheets(ArrayList<Sheet>[] sheets) {
            // Only the first varargs element is written; onData passes exactly one list.
            DbHelper.createSheets(getApplicationContext(), sheets[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onSheetsSaved(aVoid);
        }

        protected void onSheetsSaved(Void v) {
            super.onPostExecute(v);
            synced = true;
            finishSync();
        }
    }

    private class SheetsResponseHandler extends ResponseCallback {
        public SheetsResponseHandler(Response response) {
            super(response);
        }

        @Override
        protected void onSuccess() {
            super.onSuccess();
            if (listener != null) {
                listener.onSyncSuccess();
            }
            stopSelf();
        }

        @Override
        protected void onNetworkFailure() {
            super.onNetworkFailure();
            if (listener != null) {
                listener.onSyncFailed();
            }
            stopSelf();
        }

        @Override
        protected void onError(String error) {
            super.onError(error);
            if (listener != null) {
                listener.onSyncFailed();
            }
            stopSelf();
        }

        @Override
        protected void onData(ResponseObject data) {
            AllData allData = data.getAllData();
            ArrayList<Sheet> sheets = allData.getSheets();
            Advertisement advertisement = allData.getAdvertisement();

            if (advertisement != null) {
                getApp().saveAdvertisement(advertisement);

                ImageLoader.loadImage(advertisement.getImageUrl(), null);
            }

            // THREAD_POOL_EXECUTOR lets this write run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            new SaveSheetsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sheets);
        }
    }

    /**
     * onBind hands this binder to bound clients; getService returns the running instance so they
     * can call setSyncListener.
     */
    public class LocalBinder extends Binder {
        public SyncService getService() {
            return SyncService.this;
        }
    }

    public interface SyncListener {
        void onSyncSuccess();
        void onSyncFailed();
        void onSyncFinished();
    }
}
