/*
 * Gives access to the private SharedPreferences file named GoogleAPI; each call fetches it again
 * from the given context.
 */
package com.weltedex.fsm.googleservices;

import android.content.Context;
import android.content.SharedPreferences;

public class GoogleApiPrefs {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("GoogleAPI", Context.MODE_PRIVATE);
    }    
}
