package com.weltedex.fsm.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weltedex.fsm.R;
import com.weltedex.fsm.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README), not a test: the backend stand-in on 127.0.0.1 and the app's
 * launcher activity under Robolectric against it, on a device with Play services, the location
 * permission and location on, in Russian (ru-RU) as the app's users run it. Prints what the
 * screen shows; with -Dfsm.user and -Dfsm.password it signs in on the form and prints the next
 * screen too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = TestBackend.start();
        System.out.println("backend stand-in: " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.prepareDevice(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity login = start(launcher);
        View form = login.findViewById(R.id.login_form);
        TestBackend.waitFor(() -> form.getVisibility() == View.VISIBLE
                || shadowOf(login).peekNextStartedActivity() != null);
        print(login);

        String user = System.getProperty("fsm.user");
        if (user != null && form.getVisibility() == View.VISIBLE) {
            ((EditText) login.findViewById(R.id.login)).setText(user);
            ((EditText) login.findViewById(R.id.password_text)).setText(System.getProperty("fsm.password", ""));
            login.findViewById(R.id.sign_in_button).performClick();
            TestBackend.waitFor(() -> form.getVisibility() == View.VISIBLE
                    || shadowOf(login).peekNextStartedActivity() != null);
            print(login);
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next != null) {
            Activity screen = start(next);
            Thread.sleep(1000);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            print(screen);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "");
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() != null ? " [" + text.getHint() + "]" : "")
                    + (text.getError() != null ? " (error: " + text.getError() + ")" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
