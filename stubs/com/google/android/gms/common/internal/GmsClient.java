package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Stand-in for the Play services GmsClient: a client of one Play services service. connect() binds
 * the service's start action in the Play services package and, once a binder arrives, wraps it with
 * createServiceInterface and reports the connection; getService() then returns that interface. The
 * service broker hand-shake is not rebuilt: the bound binder is the service itself. It does not
 * extend BaseGmsClient, so BaseGmsClient's nested names never shadow a subclass's imports.
 */
public abstract class GmsClient<T extends IInterface> implements com.google.android.gms.common.api.Api.Client {
    private final Context context;
    private final ClientSettings clientSettings;
    private final com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    private final com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener;
    private ServiceConnection connection;
    private T service;
    private boolean connected;

    /**
     * The looper and serviceId arguments are ignored in this stub, whereas Play services'
     * GmsClient uses the looper for the handler that delivers its callbacks and sends serviceId in
     * its service request.
     */
    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
                  com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                  com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.clientSettings = clientSettings;
        // The set validateScopes returns is dropped here, unlike Play services' GmsClient, which
        // keeps that returned set as the client's scopes.
        validateScopes(clientSettings.getAllRequestedScopes());
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    protected abstract String getServiceDescriptor();

    protected abstract String getStartServiceAction();

    protected abstract T createServiceInterface(IBinder binder);

    public Context getContext() {
        return context;
    }

    protected final ClientSettings getClientSettings() {
        return clientSettings;
    }

    protected Set<Scope> validateScopes(Set<Scope> scopes) {
        return scopes;
    }

    public boolean requiresSignIn() {
        return false;
    }

    public int getMinApkVersion() {
        return 0;
    }

    protected Bundle getGetServiceRequestExtraArgs() {
        return new Bundle();
    }

    public Bundle getConnectionHint() {
        return null;
    }

    public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder == null) {
                    failed(callbacks);
                    return;
                }
                onPostInitHandler(ConnectionResult.SUCCESS, binder, null, 0);
                if (callbacks != null) {
                    callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
                }
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnected(null);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (GmsClient.this) {
                    service = null;
                }
            }
        };
        Intent intent = new Intent(getStartServiceAction()).setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            failed(callbacks);
        }
    }

    private void failed(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
        onConnectionFailed(result);
        if (callbacks != null) {
            callbacks.onReportServiceBinding(result);
        }
        if (connectionFailedListener != null) {
            connectionFailedListener.onConnectionFailed(result);
        }
    }

    /**
     * Called with the bound binder; a version of 0 means the connection succeeded.
     */
    protected void onPostInitHandler(int version, IBinder binder, Bundle extras, int sessionId) {
        if (version != ConnectionResult.SUCCESS) {
            onConnectionFailed(new ConnectionResult(version));
            return;
        }
        T created = createServiceInterface(binder);
        synchronized (this) {
            service = created;
            connected = true;
        }
        onConnectedLocked(created);
    }

    protected void onConnectedLocked(T service) {
    }

    public void onConnectionFailed(ConnectionResult result) {
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    public final synchronized T getService() throws DeadObjectException {
        checkConnected();
        if (service == null) {
            throw new DeadObjectException();
        }
        return service;
    }

    public void disconnect() {
        synchronized (this) {
            service = null;
            connected = false;
        }
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
    }

    /**
     * Without a service to ask, signing out is complete at once.
     */
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        callbacks.onSignOutComplete();
    }
}
