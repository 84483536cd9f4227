// Stand-in for Google Play services, which no registry serves here: only what the app calls.
// onTokenRefresh is called when the registration tokens must be fetched again.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    /**
     * Nothing in this class calls it, whereas Play services calls it on its own.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
