/*
 * Turns every incoming push message into a local broadcast with action
 * com.weltedex.fsm.invalidatedata, carrying the message bundle under data and the source PUSH.
 * LocalBroadcastManager delivers it only inside this app's process, and the message content itself
 * isn't read here.
 */
package com.weltedex.fsm.googleservices.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "FSM_GcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d(TAG, "Message received...");
        Log.d(TAG, "From: " + from);
        Intent intent = new Intent("com.weltedex.fsm.invalidatedata");
        intent.putExtra("data", data);
        intent.putExtra("source", "PUSH");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
