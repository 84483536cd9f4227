/*
 * Obtains a push registration token on IntentService's worker thread, reports it to the server
 * when it differs from the last one reported, and subscribes it to each topic. The last reported
 * token lives in GcmPrefs under TOKEN_SENT_TO_SERVER and is written only after
 * FsmFacade.sendGcmToken returns, so a failed send leaves the old value in place. On any failure
 * the stored value is cleared and an alarm restarts this service, with the delay carried in the
 * intent.
 */
package com.weltedex.fsm.googleservices.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.weltedex.fsm.R;
import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.google.android.gms.gcm.GcmPubSub;

import java.io.IOException;

public class GcmRegistrationIntentService extends IntentService {

    private static final String TAG = "GcmRegIntentService";
    /**
     * Topics to subscribe when token is refreshed
     */
    private static final String[] topics = {"global"};

    public GcmRegistrationIntentService() {
        super(TAG);
    }

    /**
     * Uses elapsed realtime, so wall-clock changes don't move the retry. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent, and AlarmManager replaces an alarm for the
     * same PendingIntent, so at most one retry is pending. The delay stored in the intent is the
     * one the next failing run doubles.
     */
    private void scheduleRetry(long delay) {
        long nextRetry = SystemClock.elapsedRealtime() + delay;
        Intent intent = new Intent(this, this.getClass());
        intent.putExtra("delay", delay);
        PendingIntent retry = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.set(AlarmManager.ELAPSED_REALTIME, nextRetry, retry);
    }

    private void storeToken(String token) throws FsmException {
        FsmFacade.sendGcmToken(this, token);

        // Remember the token that the server has received
        GcmPrefs.getPreferences(this).edit().putString("TOKEN_SENT_TO_SERVER", token).apply();
    }

    private void subscribeToTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : topics) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = GcmPrefs.getPreferences(this);
        try {
            // A blocking call that may throw IOException; the catch below turns that into a
            // scheduled retry.
            String token = com.google.android.gms.iid.InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);

            // An empty token is treated like null and sent to the retry path through the catch of
            // Throwable.
            if (token == null || token.isEmpty())
                throw new NullPointerException("GCM Registration Token returned is null");

            Log.i(TAG, "GCM Registration Token received");

            // Skips the server call when this exact token was already sent; after any failure the
            // stored value is null, so the next run always resends.
            if (!token.equals(sharedPreferences.getString("TOKEN_SENT_TO_SERVER", null)))
                storeToken(token);

            // Subscribe to topic channels
            subscribeToTopics(token);

        } catch (Throwable e) {
            Log.d(TAG, "Failed to complete token refresh");
            e.printStackTrace();
            // Clearing happens even when sendGcmToken succeeded and topic subscription failed, so
            // the retry sends the token again.
            sharedPreferences.edit().putString("TOKEN_SENT_TO_SERVER", null).apply();

            // extract delay from intent, or set the default delay to 5 seconds for the first retry
            long delay = intent.getLongExtra("delay", 5000);

            // Double the delay for each retry; once it exceeds 6 minutes, start again from 10 seconds
            if (delay > 360000L)
                delay = 10000L;
            // Example: the first failure has no delay extra, so delay is 5000 and the retry comes
            // after 10 s, carrying 10000. Later failures wait 20, 40, 80, 160, 320 and then 640 s.
            // The run that carries 640000 exceeds 360000, resets to 10000 and waits 20 s again.
            scheduleRetry(delay*2);
        }
    }
}
