/*
 * Exercises push handling and token registration in a fresh, lazily created application logged in
 * as ivanov. setUp drops the singletons before the application exists and registers a listener
 * that records every DataUpdateNotifier callback as text in heard. push feeds a data bundle to a
 * new MyGcmListenerService and idles the main looper, and the registration tests run the
 * GcmRegistrationIntentService that was started.
 */
package com.weltedex.fsm.googleservices.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.GoogleApiAvailability;
import com.weltedex.fsm.FreshApp;
import com.weltedex.fsm.TestBackend;
import com.weltedex.fsm.db.DataUpdateNotifier;
import com.weltedex.fsm.db.LocationTracker;
import com.weltedex.fsm.db.UpdateListener;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.stubs.BackendServer;
import com.weltedex.fsm.ui.activities.LoginActivity;
import com.weltedex.fsm.ui.activities.ShiftBeginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GcmTest {
    private BackendServer server;
    private Application app;
    /**
     * Callbacks are recorded as strings such as rejected t12,t13, so the assertions compare text.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // This must come before getApplication below.
        FreshApp.drop();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestBackend.login(app, "ivanov", "ivanov1");
        DataUpdateNotifier.getInstance(app).addListener(new UpdateListener() {
            public void onTasksAssigned(String[] ids) { heard.add("assigned " + String.join(",", ids)); }
            public void onTasksUnassigned(String[] ids) { heard.add("unassigned " + String.join(",", ids)); }
            public void onTasksRejected(String[] ids) { heard.add("rejected " + String.join(",", ids)); }
            public void onCoordinatesRequested() { heard.add("coordinates"); }
        });
    }

    private void push(String toId, String event, String entities) {
        Bundle data = new Bundle();
        data.putString("ToId", toId);
        data.putString("Event", event);
        data.putString("Entities", entities);
        // A new service is created for each push and called directly, so no real message delivery
        // takes part.
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived("sender", data);
        // Idling runs the work the service posted to the main thread before the assertions look at
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).size();
    }

    @Test
    public void assignedTasksAreNotifiedOnlyWhileNoScreenIsInFront() {
        // With no screen in front, the push posts one notification; once ShiftBeginActivity is set
        // up, the same push posts none.
        push("u1", "AssignTask", "t12");
        assertEquals(1, notifications());
        app.getSystemService(NotificationManager.class).cancelAll();
        Robolectric.buildActivity(ShiftBeginActivity.class).setup();
        push("u1", "AssignTask", "t12");
        assertEquals(0, notifications());
    }

    @Test
    public void rejectedTasksReachTheListeners() {
        push("u1", "RejectTask", "t12, t13");
        // The ids arrive separated by a comma and a space, and the joined text shows the listeners
        // get them trimmed.
        assertEquals("[rejected t12,t13]", heard.toString());
    }

    @Test
    public void coordinatesRequestSendsTheLastFix() throws Exception {
        // The tracker must exist before the fix is simulated, so that its listener receives the
        // fix.
        LocationTracker.getInstance(app);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setLongitude(37.62);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Clearing the manager's last known location makes the sent coordinates come from the fix
        // the listener stored.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        push("u1", "GetCoordinates", null);
        // The check-in arrives asynchronously, hence the wait until the server has recorded one.
        TestBackend.waitFor(() -> !server.checkins("u1").isEmpty());
        assertEquals(55.75, server.checkins("u1").get(0).getDouble("Latitude"), 1e-9);
        assertEquals(37.62, server.checkins("u1").get(0).getDouble("Longitude"), 1e-9);
    }

    @Test
    public void pushForAnotherUserChangesNothing() {
        // ToId u2 is not the logged-in user, so the push must neither reach listeners nor post a
        // notification.
        push("u2", "AssignTask", "t22");
        assertTrue(heard.isEmpty());
        assertEquals(0, notifications());
    }

    private Intent registrationStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        // Fails unless the started service is the registration service, and returns its intent so
        // it can be run.
        assertEquals(GcmRegistrationIntentService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private void runRegistration() {
        // The service is built with the captured intent and given one start command with id 1.
        Robolectric.buildService(GcmRegistrationIntentService.class, registrationStarted()).create().startCommand(0, 1);
    }

    @Test
    public void loginRegistersTheTokenWithTheServer() {
        runRegistration();
        // The preference is set once the token has been sent, so it must equal the token the
        // server stored for u1.
        TestBackend.waitFor(() -> GcmPrefs.getPreferences(app).getString("TOKEN_SENT_TO_SERVER", null) != null);
        assertEquals(server.gcmToken("u1"), GcmPrefs.getPreferences(app).getString("TOKEN_SENT_TO_SERVER", null));
    }

    @Test
    public void tokenRefreshRegistersAgainOnlyWhileLoggedIn() {
        // Clearing the list drops the registration that login started, so only the start caused by
        // the refresh is checked.
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        registrationStarted();
        FsmFacade.logout(app);
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        // After logout, a refresh must start no service at all.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void refusedRegistrationIsRetriedLater() {
        TestBackend.start(); // the server forgets the session and answers 401
        runRegistration();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // A refused registration schedules a retry alarm whose intent carries a 10000 ms delay,
        // and no token is stored.
        TestBackend.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        Intent retry = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(10000L, retry.getLongExtra("delay", 0));
        assertNull(server.gcmToken("u1"));
    }

    @Test
    public void withOutdatedPlayServicesTheTimerPollsUntilTheyAreUpdated() throws Exception {
        shadowOf(app).clearStartedServices();
        // The server-side rejection gives the polling timer a change to deliver, which the
        // notifier reports as rejected t13.
        server.setTaskStatus("t13", "Rejected");
        int current = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        // One version below the library's makes availability report the services as needing an
        // update.
        TestBackend.installPlayServices(app, current - 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestBackend.waitFor(() -> heard.contains("rejected t13")); // the 3-minute timer polled

        // Dismissing the dialog starts ServicesCheckThread, and no registration may start while
        // the services stay outdated.
        ShadowDialog.getLatestDialog().dismiss();
        // The availability poll has checked once and waits 3 s for the next check.
        TestBackend.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof HandlerThread && t.getName().equals("ServicesCheckThread"))
                .map(t -> shadowOf(((HandlerThread) t).getLooper()).getNextScheduledTaskTime().toMillis())
                .anyMatch(next -> next > SystemClock.uptimeMillis()));
        assertNull(shadowOf(app).peekNextStartedService());
        TestBackend.installPlayServices(app, current);
        // After the upgrade, advancing 3 s lets the poll's next check run and find current
        // services.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        registrationStarted();
        // WatcherThread is looked up by name, and the test waits until no such thread remains,
        // meaning the timer stopped after registration began.
        Class<?> timer = Class.forName("com.weltedex.fsm.db.WatcherThread");
        TestBackend.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(timer::isInstance));
        TestBackend.waitFor(login::isFinishing); // the start goes on to the next screen
    }
}
