/*
 * Checks that a status change made while the server is unreachable is uploaded only after
 * connectivity has stayed quiet for the full debounce window. The test logs in, changes the task
 * against a closed port, restores the real address, fires one connectivity broadcast and then
 * steps the virtual clock by 14 s and then 1 s.
 */
package com.weltedex.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.weltedex.fsm.db.TaskStorage;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.domain.WorkerStatus;
import com.weltedex.fsm.startup.Event;
import com.weltedex.fsm.startup.TaskActionRunner;
import com.weltedex.fsm.stubs.BackendServer;
import com.weltedex.fsm.support.ConnectivityWatcher;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NetworkSyncTest {
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        // The 15 s debounce that FSMApplication.onCreate sets up runs on this clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        FreshApp.drop();
    }

    @After
    public void tearDown() {
        // Resetting the hooks keeps the TestScheduler out of other test classes' RxJava code.
        RxJavaHooks.reset();
    }

    @Test
    public void offlineChangeIsUploadedOnceTheNetworkSettles() {
        BackendServer server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestBackend.login(app, "ivanov", "ivanov1");
        TaskStorage storage = new TaskStorage(app);
        storage.open();
        Task task = storage.getTaskById("t11");
        storage.close();

        // With the address on a refused port, the status upload fails, so only a later sync can
        // deliver it.
        TestBackend.pointAtDeadServer();
        TaskActionRunner runner = new TaskActionRunner(app) {
            public void publish(Event result) {
            }
        };
        runner.changeState(WorkerStatus.OnWay, task);
        // The failed attempt must end before the address is restored; otherwise it could reach the
        // live server directly.
        TestBackend.waitFor(() -> !runner.isBusy());
        System.setProperty("fsm.api.url", server.baseUrl());

        AtomicInteger changes = new AtomicInteger();
        ConnectivityWatcher.getInstance(app).getNetworkChanges().subscribe(info -> changes.incrementAndGet());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // waitFor idles the main looper until the broadcast has reached the subscriber once.
        TestBackend.waitFor(() -> changes.get() == 1);
        // After 14 s the debounce window is still open, so no history upload may have been
        // requested yet.
        clock.advanceTimeBy(14, TimeUnit.SECONDS);
        assertFalse(server.requests().contains("POST /api/task/t11/history"));
        // The fifteenth second closes the window, and the sync it triggers posts the OnWay status.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals("OnWay", server.taskStatus("t11"));
    }
}
