/*
 * Opens the private GCM SharedPreferences file, where the registration service records the token
 * it last sent to the server.
 */
package com.weltedex.fsm.googleservices.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public class GcmPrefs {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
    }

}
