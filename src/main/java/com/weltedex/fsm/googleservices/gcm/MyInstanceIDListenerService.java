package com.weltedex.fsm.googleservices.gcm;

import android.content.Intent;

import com.weltedex.fsm.domain.FsmFacade;
import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called if InstanceID token is updated; registers again when the user is authorized.
     */
    @Override
    public void onTokenRefresh() {
        // When not authorized the refresh is dropped. Nothing here stores it for a later run.
        if (FsmFacade.isAuthorized(this)) {
            Intent intent = new Intent(this, GcmRegistrationIntentService.class);
            startService(intent);
        }
    }
}
