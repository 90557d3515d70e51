/*
 * Base activity that tracks the requests and request transactions it is waiting for, and hands
 * them to App so that answers survive pauses and recreation. sendRequest records a request and
 * sends it through App. onPause detaches both lists, so App holds answers that arrive meanwhile,
 * and onPostResume asks App to deliver whatever it held. onResponse and onTransaction pass each
 * answer to the subclass hook before dropping it from the pending list. A "request" intent extra
 * and the saved state restore the pending lists on creation.
 */
package cz.elvodor.dotmania.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import app.network.ResponseCallback;
import cz.elvodor.dotmania.connection.Request;
import cz.elvodor.dotmania.connection.Response;
import cz.elvodor.dotmania.connection.ResponseTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Activity extends AppCompatActivity implements App.ResponseListener, App.TransactionListener {
	
	/**
	 * Requests sent and not yet answered; onResponse removes an entry after the subclass hook has
	 * run.
	 */
	private List requests = Collections.synchronizedList(new ArrayList());
	/**
	 * Transactions still waiting for their combined answer; onTransaction removes an entry after
	 * onTransactionReceived.
	 */
	private List requestTransactions = Collections.synchronizedList(new ArrayList());
	
	protected void onResponseReceived(Response response) { }
	protected void onTransactionReceived(ResponseTransaction responseTransaction) { }
	/**
	 * Subclasses return true to swallow a back press; onBackPressed is final, so this is the only
	 * hook.
	 */
	public boolean isBackHandled() { return false; }

	private void restoreState(Bundle savedInstanceState) {
		Request request = null;
		// A request passed in the launching intent counts as pending, so its answer is claimed on
		// resume.
		if( getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("request")) {
			request = getIntent().getExtras().getParcelable("request");
			requests.add(request);
		}
		if( savedInstanceState != null ) {
			requests = savedInstanceState.getParcelableArrayList("requests");
			requestTransactions = savedInstanceState.getParcelableArrayList("request_transactions");
		}
		
	}
	
	@Override
	public void onResponse(Response response) {
		onResponseReceived(response);
		// The entry is removed after the hook, so the subclass still finds the request in the
		// pending list while it handles the response.
		requests.remove(response.getRequest());
	}
	
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = getCurrentFocus();
		if( view != null ) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	public void sendRequest(Request request) {
		// Recorded before sending, so onPause and onSaveInstanceState detach this request even
		// while it is still in flight.
		requests.add(request);
		getApp().sendRequest(request, this);
	}
	
	@Override
	public final void onBackPressed() {
		if( isBackHandled() == false ) {
			super.onBackPressed();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreState(savedInstanceState);
	}

	protected void onPause() {
		super.onPause();
		// Clears the static flag that App.isActivityResumed reads; onResume sets it again.
		App.activityResumed = false;
		// Detaching sets this activity's listener entries in App to null, so App holds answers
		// that arrive while the activity is paused instead of calling it.
		getApp().detachRequests(requests);
		getApp().detachTransactions(requestTransactions);
	}

	protected void onPostResume() {
		super.onPostResume();
		// Parked answers are claimed in onPostResume, which runs after onResume has completed.
		getApp().deliverResponses(requests, this);
		getApp().deliverTransactions(requestTransactions, this);
	}

	protected void onResume() {
		super.onResume();
		App.activityResumed = true;
	}

	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Requests are detached again before saving so that App holds their answers for the
		// recreated instance; the lists are copied into ArrayLists because putParcelableArrayList
		// takes that type.
		getApp().detachRequests(requests);
		savedInstanceState.putParcelableArrayList("requests", new ArrayList(requests));
		savedInstanceState.putParcelableArrayList("request_transactions", new ArrayList(requestTransactions));
	}
	
	protected App getApp() {
		// Throws ClassCastException unless the application object is an App.
		return (App) getApplicationContext();
	}

	protected Context getAppContext() {
		return getApplicationContext();
	}

	/**
	 * A non-static inner class, so each task holds a reference to its activity; handle only
	 * delegates to ResponseCallback.
	 */
	public abstract class ResponseTask extends ResponseCallback {
		public ResponseTask(Response response) {
			super(response);
		}
		
		@Override
		public void handle() {
			super.handle();
		}
	}

	@Override
	public void onTransaction(ResponseTransaction responseTransaction) {
		onTransactionReceived(responseTransaction);
		requestTransactions.remove(responseTransaction.getRequest());
	}
}
