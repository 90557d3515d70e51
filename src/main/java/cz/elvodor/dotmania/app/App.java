/*
 * Application object that routes requests between activities and the bound RequestService, and
 * holds app-wide preferences, stored settings objects and billing state. sendRequest registers a
 * request and its listener, starts the service and binds to it; once bound, the service reports to
 * onResponse. onResponse calls the attached listener, adds the answer to its transaction, or parks
 * it until an activity calls deliverResponse or deliverTransactions. Activities detach by setting
 * their listener entries to null, which is what sends onResponse down the parking routes. Other
 * methods read and write flags in one SharedPreferences file or objects in a SettingsStore, and
 * pass purchase updates on to weakly held billing listeners.
 */
package cz.elvodor.dotmania.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import cz.elvodor.dotmania.connection.Request;
import cz.elvodor.dotmania.connection.RequestIntent;
import cz.elvodor.dotmania.connection.RequestService;
import cz.elvodor.dotmania.connection.RequestTransaction;
import cz.elvodor.dotmania.connection.Response;
import cz.elvodor.dotmania.connection.ResponseTransaction;
import cz.elvodor.dotmania.entities.Advertisement;
import cz.elvodor.dotmania.entities.AppRate;
import cz.elvodor.dotmania.entities.User;
import cz.elvodor.dotmania.firebaseCloudMessages.FcmMessagingService;
import cz.elvodor.dotmania.ui.widgets.Map.MapPreviewViewSetting;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

import billing.BillingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.lang.ref.WeakReference;

public class App extends Application implements ServiceConnection, RequestService.ResponseListener, BillingManager.BillingListener {
	/**
	 * Set in onCreate; getContext and getSettingsStore read it, so the static settings accessors
	 * depend on onCreate having run.
	 */
	@SuppressLint("StaticFieldLeak")
	private static Context appContext;
	/**
	 * Written by Activity.onResume and Activity.onPause.
	 */
	public static boolean activityResumed;
	public static Gson gson = new Gson();
	private RequestService.LocalBinder serviceBinder;
	private RequestService requestService;
	private BillingManager billingManager;
	
	/**
	 * Null until the first onPurchasesUpdated; hasNoAds returns false until then.
	 */
	private ArrayList<Purchase> purchases;

	/**
	 * Request to Response. A key with a null value means the request was sent and is still
	 * waiting; a non-null value is an answer that arrived while no listener was attached.
	 */
	private HashMap responses = new HashMap();
	/**
	 * Request to listener; a null value means the owning activity has detached.
	 */
	private HashMap responseListeners = new HashMap();
	/**
	 * Request to its RequestTransaction; dispatchTransaction fills it only for transactions that
	 * are still incomplete.
	 */
	private HashMap requestTransactions = new HashMap();
	/**
	 * Transaction to listener; a null value means detached, so completed results wait for
	 * dispatchTransaction.
	 */
	private HashMap transactionListeners = new HashMap();
	/**
	 * Transaction to the ResponseTransaction that collects its answers as they arrive.
	 */
	private HashMap responseTransactions = new HashMap();
	
	private ArrayList settingsListeners = new ArrayList();
	/**
	 * Holds WeakReferences, so a registered listener can still be garbage collected; cleared
	 * references are skipped but stay in the list.
	 */
	private ArrayList billingListeners = new ArrayList();
	
	
	public interface ResponseListener {
		void onResponse(Response response);
	}
	
	public interface TransactionListener {
		void onTransaction(ResponseTransaction responseTransaction);
	}
	
	public interface SettingsListener {
		void onSettingsChanged();
	}
	
	/**
	 * If all responses are already collected for the transaction, they go straight to the listener
	 * and its requests are unlinked. Otherwise the listener is registered and each request is
	 * linked, so onResponse can route it.
	 */
	private void dispatchTransaction(RequestTransaction requestTransaction, TransactionListener listener) {
		ArrayList requests = requestTransaction.getRequests();
		ResponseTransaction responseTransaction = (ResponseTransaction) responseTransactions.get(requestTransaction);
		// Example: a transaction with three requests and three collected responses is delivered at
		// once; with only two, the listener is registered and onResponse delivers once the third
		// arrives.
		if( responseTransaction != null && responseTransaction.getResponses().size() == requests.size() ) {
			listener.onTransaction(responseTransaction);
			for( Request request : (ArrayList<Request>)requests ) {
				requestTransactions.remove(request);
			}
			transactionListeners.remove(requestTransaction);
		} else {
			transactionListeners.put(requestTransaction, listener);
			for( Request request : (ArrayList<Request>)requests ) {
				requestTransactions.put(request, requestTransaction);
			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed in attachBaseContext, before onCreate runs any other code.
		MultiDex.install(this);
	}

	private void bindRequestService() {
		Intent intent = new Intent(getApplicationContext(), RequestService.class);
		// BIND_AUTO_CREATE starts the service if it is not already running; App is the
		// ServiceConnection, so onServiceConnected receives the binder. This runs on every
		// sendRequest.
		bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	private SharedPreferences getPrefs() {
		// This flags file is separate from the "appPreferences" file that getSettingsStore uses.
		return getSharedPreferences("appPreferences2", Context.MODE_PRIVATE);
	}

	/**
	 * The list is iterated directly, so a listener must not add or remove listeners inside
	 * onSettingsChanged.
	 */
	public void notifySettingsListeners() {
		for (SettingsListener l : (ArrayList<SettingsListener>) settingsListeners) {
			l.onSettingsChanged();
		}
	}

	@Override
	public void onBindingDied(ComponentName name) {
		
	}
	
	/**
	 * If the request is still waiting, the listener is re-registered and onResponse will call it
	 * later. If its response is already parked, it is delivered here and both entries are dropped,
	 * so a second call does nothing.
	 */
	public void deliverResponse(Request request, ResponseListener responseListener) {
		if( responses.containsKey(request) == false ) {
			// request not in progress
			return;
		}
		
		responseListeners.put(request, responseListener); // deliver response for this request to this listener
		Response res = (Response) responses.get(request); // check response
		if( res != null ) {
			responseListener.onResponse(res); // deliver response
			responses.remove(request); // remove response
			responseListeners.remove(request); // remove listener
		}
	}
	
	public void deliverResponses(List requests, ResponseListener responseListener) {
		// Copies the list to an array first, because Activity.onResponse removes the delivered
		// request from the same list during this loop.
		for (Request r : (Request[])requests.toArray(new Request[0])) {
			deliverResponse(r, responseListener);
		}
	}

	public void deliverTransactions(List requestTransactions, TransactionListener listener) {
		// Copied for the same reason: Activity.onTransaction removes the entry from the passed
		// list while this loop runs.
		RequestTransaction[] rt = (RequestTransaction[]) requestTransactions.toArray(new RequestTransaction[0]);
		for( int i = 0; i < rt.length; i++) {
			dispatchTransaction(rt[i], listener);
		}
	}

	public void removeBillingListener(BillingManager.BillingListener l) {
		Iterator it = billingListeners.iterator();
		while( it.hasNext() ) {
			WeakReference<BillingManager.BillingListener> ref = (WeakReference<BillingManager.BillingListener>) it.next();
			// Compares by identity and removes only the first match; addBillingListener does not
			// skip duplicates, so a listener added twice needs two removals.
			if( ref.get() != null && ref.get() == l ) {
				it.remove();
				break;
			}
		}
	}

	public void addBillingListener(BillingManager.BillingListener l) {
		billingListeners.add(new WeakReference<BillingManager.BillingListener>(l));
	}



	public void addSettingsListener(SettingsListener l) {
		// Skips a listener that is already registered, so a single removeSettingsListener call
		// unregisters it.
		if( settingsListeners.contains(l) == false) settingsListeners.add(l);
	}

	public void removeSettingsListener(SettingsListener l) {
		settingsListeners.remove(l);
	}

	public void clearNeedSync() {
		SharedPreferences prefs = getPrefs();
		// apply() writes asynchronously; the in-memory value is visible to getPrefs readers at
		// once.
		prefs.edit().putBoolean("NEED_SYNC",false).apply();
	}

	public void setNeedSync() {
		SharedPreferences prefs = getPrefs();
		prefs.edit().putBoolean("NEED_SYNC",true).apply();
	}

	public Advertisement getAdvertisement() {
		SettingsStore settings = getSettingsStore();
		return (Advertisement) settings.get("ADVERTISEMENT", Advertisement.class);
		
	}

	public void saveAdvertisement(Advertisement advertisement) {
		// Passing null keeps the stored advertisement rather than clearing it.
		if( advertisement == null) return;
		SettingsStore settings = getSettingsStore();
		settings.put("ADVERTISEMENT", advertisement);
		settings.commit();
	}

	public AppRate getAppRate() {
		SettingsStore settings = getSettingsStore();
		AppRate appRate = (AppRate) settings.get("SHOW_APP_RATING", AppRate.class);
		// The fallback AppRate is not stored; it is saved only through saveAppRate.
		return appRate != null ? appRate : new AppRate();
	}

	public void saveAppRate(AppRate appRate) {
		SettingsStore settings = getSettingsStore();
		settings.put("SHOW_APP_RATING", appRate);
		settings.commit();
	}

	public BillingManager getBillingManager() {
		return this.billingManager;
	}

	public boolean isDarkMode() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("DARKMODE", false);
	}

	public void setDarkMode(boolean darkMode) {
		SharedPreferences prefs = getPrefs();
		prefs.edit().putBoolean("DARKMODE", darkMode).apply();
	}

	public boolean isFirstLaunch() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("FIRST_LAUNCH", true);
	}

	public void setFirstLaunchDone() {
		SharedPreferences prefs = getPrefs();
		prefs.edit().putBoolean("FIRST_LAUNCH", false).apply();
	}

	public boolean isFirstSignIn() {
		SharedPreferences prefs = getPrefs();
		// The same key string is used in setFirstSignInDone; both must match exactly, or the
		// stored flag will not be found.
		return prefs.getBoolean("FIRTTIME_SINGIN", true);
	}

	public void setFirstSignInDone() {
		SharedPreferences prefs = getPrefs();
		prefs.edit().putBoolean("FIRTTIME_SINGIN", false).apply();
	}

	public String getPlayerId() {
		SharedPreferences prefs = getPrefs();
		return prefs.getString("PLAYER_ID", null);
	}

	public void setPlayerId(String pid) {
		SharedPreferences prefs = getPrefs();
		prefs.edit().putString("PLAYER_ID", pid).apply();
	}

	public boolean isNeedSync() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("NEED_SYNC", false);
	}

	public boolean isSkipSignInExhausted() {
		SharedPreferences prefs = getPrefs();
		// An unset counter counts as 15, so a fresh install allows 15 decrements before this
		// returns true; the counter is never clamped, and negative values also count as exhausted.
		int c = prefs.getInt("SKIP_SIGNIN_COUNTER", 15);
		return c <= 0;
	}

	public void decrementSkipSignInCounter() {
		SharedPreferences prefs = getPrefs();
		int c = prefs.getInt("SKIP_SIGNIN_COUNTER", 15);
		prefs.edit().putInt("SKIP_SIGNIN_COUNTER", c - 1).apply();
	}

	public boolean isTutorialDone() {
		SharedPreferences prefs = getPrefs();
		return prefs.getBoolean("TUTORIAL_DONE", false);
	}

	public void setTutorialDone() {
		SharedPreferences prefs = getPrefs();
		prefs.edit().putBoolean("TUTORIAL_DONE", true).apply();
	}

	public long getLastSyncTime() {
		SharedPreferences prefs = getPrefs();
		return prefs.getLong("LAST_SYNC_TIME", 0);
	}

	public void setLastSyncTime(long lastSyncTime) {
		SharedPreferences prefs = getPrefs();
		prefs.edit().putLong("LAST_SYNC_TIME", lastSyncTime).apply();
	}

	public long getLastGpgModification() {
		SharedPreferences prefs = getPrefs();
		return prefs.getLong("LAST_GPG_MODIFICATION", 0);
	}

	public void setLastGpgModification(long lastGpgModification) {
		SharedPreferences prefs = getPrefs();
		prefs.edit().putLong("LAST_GPG_MODIFICATION", lastGpgModification).apply();
	}

	public boolean hasNoAds() {
		if( purchases != null ) {
			for( Iterator it = purchases.iterator(); it.hasNext(); ) {
				Purchase p = (Purchase) it.next();
				// Any purchase whose b() value contains "no_ads" turns ads off.
				if( p.b().contains("no_ads") ) return true;
			}
		}
		return false;
	}


	// Not getUser(): that name is taken by Context.getUser().
	public User getAppUser() {
		SettingsStore settings = getSettingsStore();
		return (User) settings.get("USER", User.class);
	}

	public void saveUser(User user) {
		SettingsStore settings = getSettingsStore();
		// A null user removes the stored entry instead of saving null.
		if( user == null ) settings.remove("USER");
		else settings.put("USER", user);
		settings.commit();
	}
	
	public void setNotificationToken( String token ) {
		SharedPreferences prefsPrivate = getPrefs();
		prefsPrivate.edit().putString("NOTIFICATION_TOKEN", token).apply();
	}

	public ArrayList<Purchase> getPurchases() {
		return purchases;
	}

	public void sendRequest(Request request, ResponseListener listener) {
		// A null response marks the request as in flight, so deliverResponse recognizes it. Both
		// maps are filled before the service is started.
		responses.put(request, null);
		responseListeners.put(request, listener);
		startService(new RequestIntent(getApplicationContext(), request));
		bindRequestService();
	}
	
	public void detachRequest(Request request) {
		// Stores null instead of removing the entry, so onResponse sees a null listener and parks
		// the answer while the request stays known.
		responseListeners.put(request, null);
	}
	
	private void detachTransaction(RequestTransaction requestTransaction) {
		// A null listener makes onResponse collect answers without delivering them;
		// dispatchTransaction hands them over on the next delivery call.
		transactionListeners.put(requestTransaction, null);
	}

	public void detachRequests(List requests) {
		for (Request r : (Request[])requests.toArray(new Request[0])) {
			detachRequest(r);
		}
	}

	public void detachTransactions(List requestsTransactions) {
		RequestTransaction[] rt = (RequestTransaction[]) requestsTransactions.toArray(new RequestTransaction[0]);
		for(int i = 0; i < rt.length; i++ ) {
			detachTransaction(rt[i]);
		}
	}

	@Override
	public void onResponse(Response response) {
		// A request that has an attached listener goes straight to it, even if the request belongs
		// to a transaction.
		ResponseListener listener = (ResponseListener) responseListeners.get(response.getRequest());
		if( listener != null ) {
			listener.onResponse(response);
			responses.remove(response.getRequest());
			responseListeners.remove(response.getRequest());
		} else {
			Request request = response.getRequest();
			// Non-null only for requests that dispatchTransaction linked while their transaction
			// was still incomplete.
			RequestTransaction requestTransaction = (RequestTransaction) requestTransactions.get(request);
			if( requestTransaction != null ) {
				ResponseTransaction responseTransaction = (ResponseTransaction) responseTransactions.get(requestTransaction);
				if( responseTransaction == null ) {
					responseTransaction = new ResponseTransaction(requestTransaction);
					responseTransactions.put(requestTransaction, responseTransaction);
				}
				responseTransaction.addResponse(response);
				// Example: in a two-request transaction, the first answer leaves the count at 1 of
				// 2; the second makes it 2 of 2, and the result is delivered if a listener is
				// attached, otherwise it waits for deliverTransactions.
				if( requestTransaction.getRequests().size() == responseTransaction.getResponses().size() ) {
					// send results
					TransactionListener transactionListener = (TransactionListener) transactionListeners.get(requestTransaction);
					if( transactionListener != null ) {
						transactionListener.onTransaction(responseTransaction);
						transactionListeners.remove(requestTransaction);
					}
				}
			} else {
				// Parked here until deliverResponse is called for this request.
				responses.put(response.getRequest(), response);
			}
		}
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		// Only the RequestService connection is handled; App registers itself as that service's
		// response listener.
		if (name.getClassName().equals(RequestService.class.getName()))
		{
			serviceBinder = (RequestService.LocalBinder) service;
			requestService = serviceBinder.getService();
			requestService.setListener(this);
		}
		
	}

	@Override
	public void onBillingClientSetupFinished() {
		Log.i("Test", "BillingManager.onBillingClientSetupFinished()");
	}


	@Override
	public void onCreate() {
		super.onCreate();
		initializer.AppInitializer.initialize(this);
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
		FirebaseAnalytics.getInstance(this);
		// Must be set before the next line, since getContext() returns this static field.
		App.appContext = getApplicationContext();
		billingManager = new BillingManager(getContext(), this);
		
		FirebaseMessaging.getInstance().subscribeToTopic("dotmania_news");
		
		// Creates the notification channel using the application context that was just stored.
		FcmMessagingService.createNotificationChannel(appContext);
	}

	@Override
	public void onPurchasesUpdated(List purchases) {
		Log.i("Test", "BillingManager.onPurchasesUpdated()");
		// Keeps a copy of the list for getPurchases and hasNoAds, then forwards the update to
		// every listener that is still reachable.
		this.purchases = new ArrayList(purchases);
		for (Iterator<WeakReference<BillingManager.BillingListener>> it = billingListeners.iterator(); it.hasNext();  ) {
			WeakReference<BillingManager.BillingListener> w = it.next();
			if( w.get() != null ) {
				w.get().onPurchasesUpdated(purchases);
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (name.getClassName().equals(RequestService.class.getName()))
		{
			// Only the service reference is cleared; serviceBinder keeps its last value.
			requestService = null;
		}
	}

	private static SettingsStore getSettingsStore() {
		// Creates a new store on each call from the static context; it returns null context before
		// onCreate has run.
		return SettingsStore.create(App.getContext(), "appPreferences", Context.MODE_PRIVATE);
	}

	public static Context getContext() {
		return App.appContext;
	}

	public static boolean isActivityResumed() {
		return activityResumed;
	}
	/**
	 * The getter falls back to a default setting and saves it, so later reads find it. An
	 * IllegalArgumentException from get is printed and treated as no stored value, which
	 * overwrites the stored entry with defaults.
	 */
	public abstract static class MapWidgetSettings {
		public static MapWidgetSetting getMapWidgetSetting() {
			SettingsStore settings = getSettingsStore();
			MapWidgetSetting mapWidgetSetting = null;
			try {
				mapWidgetSetting = (MapWidgetSetting) settings.get("mapWidgetPreferences3", MapWidgetSetting.class);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			if( mapWidgetSetting == null ) {
				mapWidgetSetting = new MapWidgetSetting();
				saveMapWidgetSetting(mapWidgetSetting);
			}
			return mapWidgetSetting;
		}
		public static void saveMapWidgetSetting(MapWidgetSetting setting) {
			SettingsStore settings = getSettingsStore();
			settings.put("mapWidgetPreferences3", setting);
			settings.commit();
		}
	}
	
	/**
	 * Works like MapWidgetSettings under the "mapPreviewPreferences" key: a missing or unreadable
	 * value is replaced with a default and saved.
	 */
	public abstract static class MapPreviewSettings {
		public static MapPreviewViewSetting getMapPreviewSetting() {
			SettingsStore settings = getSettingsStore();
			MapPreviewViewSetting mapPreviewSetting = null;
			try {
				mapPreviewSetting = (MapPreviewViewSetting) settings.get("mapPreviewPreferences", MapPreviewViewSetting.class);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			if( mapPreviewSetting == null ) {
				mapPreviewSetting = new MapPreviewViewSetting();
				saveMapPreviewSetting(mapPreviewSetting);
			}
			return mapPreviewSetting;
		}
		public static void saveMapPreviewSetting(MapPreviewViewSetting setting) {
			SettingsStore settings = getSettingsStore();
			settings.put("mapPreviewPreferences", setting);
			settings.commit();
		}
	}
}
