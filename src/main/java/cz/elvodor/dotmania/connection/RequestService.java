/*
 * Runs the HTTP calls described by Request objects on a thread pool and turns each reply into a
 * Response with a status code. RequestIntent starts the service; onStartCommand records the
 * request in pendingResults with a null value and launches a FetchTask. When a task finishes on
 * the main thread, its Response goes straight to the listener if one is set. Otherwise it waits in
 * pendingResults until setListener hands it over. Clients reach setListener through the
 * LocalBinder that onBind returns.
 */
package cz.elvodor.dotmania.connection;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import cz.elvodor.dotmania.entities.Info;
import cz.elvodor.dotmania.parser.EntitiesParser;

import java.util.HashMap;

import app.network.HttpRequest;

public class RequestService extends Service {

	IBinder binder = new LocalBinder();
	/**
	 * Keys are Requests, matched by UUID; a null value means the call is still running, a non-null
	 * value means a finished Response not yet delivered.
	 */
	private HashMap pendingResults = new HashMap();
	private ResponseListener listener;
	/**
	 * Static, so it is shared by all instances; it is true between onCreate and onDestroy.
	 */
	private static boolean running;

	public RequestService() {
	}

	private class FetchTask extends AsyncTask<Request, Void, Response> {

		private Request request;

		// response status: 0 ok, 1 corrupted data, 2 no data, 3 error, -1 server reported -1
		protected Response doInBackground(Request... params) {
			this.request = params[0];
			Response response = new Response();
			response.request = request;
			try {
				String method = null;
				if(request.getMethod() == 0) {
					method = "GET";
				} else if(request.getMethod() == 1) {
					method = "POST";
				} else if(request.getMethod() == 3) {
					method = "DELETE";
				} else if(request.getMethod() == 4) {
					method = "PUT";
				}
				// Any other method code leaves method null when it is passed here.
				HttpRequest httpRequest = HttpRequest.create(getBaseContext(), request.getUrl(), method);
				httpRequest.addValues(request.getParams());
				httpRequest.addMultiValues(request.getArrayParams());
				httpRequest.setFileParts(request.getObjects());
				httpRequest.execute();
				
				response.rawData = httpRequest.getResponseBody();

				// No response body from the HTTP call gives status 2.
				if(response.getRawData() == null) {
					response.status = 2;
				} else {
					try {

						EntitiesParser parser = new EntitiesParser(response.getRawData());

						if(parser.isParsingFailed()) {
							Log.i("RequestService", "corrupted data for request to: " + request.getUrl());
							response.status = 1;
						} else {
							
							response.setResponseObject(parser.getResponseObject());
							Info info = response.getResponseObject().getInfo();
							
							// A missing Info block is replaced by a default Info, so the status
							// checks below never dereference null.
							if(info == null) {
								info = new Info();
							}

							// Not-authenticated is checked before the general non-OK case, so it
							// yields -1 rather than 3.
							if(info.getStatus() == Info.STATUS_NOT_AUTHENTICATED) {
								response.status = -1;
							} else {
								if(info.getStatus() != Info.STATUS_OK) {
									response.status = 3;
									response.setMessage(info.getStatusString());
								} else {
									response.status = 0;
								}
							}
						}
					} catch (RuntimeException e) {
						e.printStackTrace();
						response.status = 3;
					}
				}
			} catch(RuntimeException e) {
				response.status = 3;
				e.printStackTrace();
			}
			return response;
		}

		/**
		 * Runs on the main thread through onPostExecute; the request field was set in
		 * doInBackground.
		 */
		protected void deliverResult(Response response) {
			super.onPostExecute(response);
			if(listener != null) {
				listener.onResponse(response);
			} else {
				// Overwrites the null placeholder stored by onStartCommand, because the key
				// matches by UUID.
				pendingResults.put(request, response);
			}
		}

		protected void onPostExecute(Response response) {
			deliverResult(response);
		}
	}

	public void onCreate() {
		super.onCreate();
		running = true;
	}

	public void onDestroy() {
		super.onDestroy();
		running = false;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// With no intent or no request extra there is nothing to fetch; START_NOT_STICKY in every
		// branch tells the system not to restart the service to redeliver.
		if(intent == null) {
			return Service.START_NOT_STICKY;
		}
		Request request = intent.getParcelableExtra("request");
		if(request == null) {
			return Service.START_NOT_STICKY;
		}
		
		pendingResults.put(request, null);
		// The thread pool executor lets several requests run in parallel instead of one after
		// another.
		new FetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
		
		return Service.START_NOT_STICKY;
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
		// Results that arrived while no listener was set are handed on now.
		for (Object result : pendingResults.values().toArray()) {
			if (result != null) {
				pendingResults.remove(((Response) result).getRequest());
				listener.onResponse((Response) result);
			}
		}
	}

	public IBinder onBind(Intent intent) {
		return binder;
	}

	public interface ResponseListener {
		public void onResponse(Response response);
	}

	public class LocalBinder extends Binder {
		public RequestService getService() {
			return RequestService.this;
		}
	}
}
