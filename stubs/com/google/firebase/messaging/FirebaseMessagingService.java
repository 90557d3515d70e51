package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: no push server is reached.
 * The host builds the service and hands it messages through onMessageReceived; the device token
 * goes to onNewToken once, when the first messaging service of the process is created.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseMessaging messaging = FirebaseMessaging.m();
        synchronized (messaging) {
            if (messaging.tokenDelivered) return;
            messaging.tokenDelivered = true;
        }
        onNewToken(messaging.getToken());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
