// Stand-in for Google Play services, which no registry serves here: only what the app calls.
// There is no GCM server here to hold topic subscriptions, so subscribe has nothing to send.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GcmPubSub {
    private static final GcmPubSub instance = new GcmPubSub();

    public static GcmPubSub getInstance(Context context) {
        return instance;
    }

    /**
     * Accepts any topic, unlike Play services, which rejects a topic name not under /topics/ with
     * IllegalArgumentException.
     */
    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
    }
}
