/*
 * Helpers that keep one BackendServer per JVM and the fsm.api.url system property that selects the
 * app's server. Tests switch the app between the live server and a refused port by rewriting that
 * property, and waitFor drives the main looper while background work completes.
 */
package com.weltedex.fsm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.GoogleApiAvailability;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.stubs.BackendServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Assert;

/**
 * Test support: the backend stand-in (started once, reset from its seed for each test) and the
 * app's server address pointed at it.
 */
public final class TestBackend {
    /**
     * Created lazily and never stopped, so every test in the process shares one port; reset
     * restores its data between tests.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    /** Call in each test's @Before: the server, reset to the seed, with fsm.api.url set to it. */
    public static synchronized BackendServer start() {
        // start is synchronized, so two callers at once cannot start two servers.
        if (server == null) {
            try {
                // Port 0 lets the system choose any free port.
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        server.reset();
        System.setProperty("fsm.api.url", server.baseUrl());
        return server;
    }

    /** Points the app at a closed port on 127.0.0.1: the server is down. */
    public static void pointAtDeadServer() {
        // The socket binds a free port and try-with-resources closes it at once, so connections to
        // that port are refused while the property points there.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("fsm.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until cond holds; fails after about 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        // The deadline is 10000 ms of wall-clock time; the condition is checked before any idling,
        // so one already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("condition not met within 10 s");
            }
            // Idling runs work posted to the main thread, such as AsyncTask results, and the 10 ms
            // sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The device: Play services installed, location permitted and switched on. */
    public static void prepareDevice(Application app) {
        // Using the library's own version code makes availability checks see an up-to-date
        // package.
        installPlayServices(app, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    /** Installs, or updates, the Play services package with the given versionCode. */
    public static void installPlayServices(Application app, int versionCode) {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = versionCode;
        // Installing again under the same package name replaces the entry, which is how GcmTest
        // moves from an outdated version to a current one.
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    /** Logs in and syncs the tasks, synchronously, through FsmFacade. */
    public static void login(Context ctx, String user, String password) {
        try {
            FsmFacade.login(ctx, user, password);
            FsmFacade.syncTasks(ctx);
        } catch (Exception e) {
            // Checked failures are rethrown unchecked, so callers need not declare them.
            throw new IllegalStateException(e);
        }
    }
}
