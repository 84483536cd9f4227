// Stand-in for Google Play services, which no registry serves here: only what the app calls.
// The push delivery calls onMessageReceived with the sender and the message's data.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Nothing here turns an incoming message into a call to onMessageReceived, unlike Play services,
 * whose service does that dispatch itself.
 */
public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
