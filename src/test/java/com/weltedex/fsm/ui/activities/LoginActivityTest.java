/*
 * Drives LoginActivity from the launcher intent, through its start-up checks and the login form,
 * against the test backend. launch builds the screen, launchToForm waits for the form to appear,
 * signIn fills and submits it, and fieldError waits for the password field's error. The tests
 * cover the version check, stored logins, refused credentials, server outages and where each
 * worker lands after login; next is also used by ShiftBeginActivityTest.
 */
package com.weltedex.fsm.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.weltedex.fsm.TestBackend;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.googleservices.gcm.GcmRegistrationIntentService;
import com.weltedex.fsm.stubs.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private BackendServer server;

  /** The activity that a finishing screen opened. */
  static String next(Activity a) {
    // The target screen is chosen after asynchronous checks, so the test waits for finishing
    // before it reads the recorded intent.
    TestBackend.waitFor(a::isFinishing);
    return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
  }

  @Before
  public void setUp() {
    server = TestBackend.start();
    TestBackend.prepareDevice(app);
  }

  private LoginActivity launch() {
    // Uses the real launcher intent, so the activity starts as it would from the home screen.
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
  }

  private LoginActivity launchToForm() {
    LoginActivity a = launch();
    TestBackend.waitFor(() -> a.mLoginFormView.getVisibility() == View.VISIBLE);
    return a;
  }

  private void signIn(LoginActivity a, String user, String password) {
    // Clears the previous error so that fieldError waits for this attempt's error rather than
    // returning the old one. refusedLoginsShowTheirMessageOnTheField relies on this across its two
    // attempts.
    a.passwordText.setError(null);
    a.loginText.setText(user);
    a.passwordText.setText(password);
    a.loginButton.performClick();
  }

  private String fieldError(LoginActivity a) {
    TestBackend.waitFor(() -> a.passwordText.getError() != null);
    return a.passwordText.getError().toString();
  }

  @Test
  public void firstStartShowsTheForm() {
    LoginActivity a = launchToForm();
    assertEquals(View.GONE, a.mProgressView.getVisibility());
    // Before the form appears, the app-validity request has already reached the server.
    assertTrue(server.requests().contains("GET /api/application/valid"));
  }

  @Test
  public void outdatedAppOpensTheUpdateScreen() {
    // A server minimum version of 11 is enough for the start-up check to open the update screen
    // instead of the form.
    server.setMinAppVersion(11);
    assertEquals(AppUpdateActivity.class.getName(), next(launch()));
  }

  @Test
  public void unreachableServerStillRunsTheStoredLoginCheck() {
    TestBackend.login(app, "ivanov", "ivanov1");
    // Even when the version request cannot reach the server, the stored login is still checked,
    // and ivanov goes on to ShiftBeginActivity.
    TestBackend.pointAtDeadServer();
    assertEquals(ShiftBeginActivity.class.getName(), next(launch()));
  }

  @Test
  public void goodLoginGoesOnByWorkerStatus() {
    LoginActivity a = launchToForm();
    signIn(a, "ivanov", "ivanov1");
    assertEquals(ShiftBeginActivity.class.getName(), next(a));
    assertEquals("Иванов Иван Иванович", FsmFacade.getUserFio(app));
    assertEquals(GcmRegistrationIntentService.class.getName(),
        shadowOf(a).getNextStartedService().getComponent().getClassName());
    // Clearing the auth preferences forgets the first login, so the second launch shows the form
    // again instead of going straight on.
    app.getSharedPreferences("auth_pref", Context.MODE_PRIVATE).edit().clear().commit();
    LoginActivity b = launchToForm();
    signIn(b, "petrov", "petrov1");
    // petrov lands on MainActivity while ivanov lands on ShiftBeginActivity, so the destination
    // depends on who logged in.
    assertEquals(MainActivity.class.getName(), next(b));
  }

  @Test
  public void refusedLoginsShowTheirMessageOnTheField() {
    LoginActivity a = launchToForm();
    signIn(a, "ivanov", "wrong");
    assertEquals("Неверный логин или пароль", fieldError(a));
    // The second attempt reuses the same screen, and sidorov's licence message replaces the
    // wrong-password one.
    signIn(a, "sidorov", "sidorov1");
    assertEquals("Истёк срок действия лицензии", fieldError(a));
    assertFalse(FsmFacade.isAuthorized(app));
  }

  @Test
  public void serverDownOnLoginShowsAToast() {
    TestBackend.pointAtDeadServer();
    LoginActivity a = launchToForm();
    signIn(a, "ivanov", "ivanov1");
    TestBackend.waitFor(() -> "Ошибка соединения с сервером".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(View.VISIBLE, a.mLoginFormView.getVisibility());
  }

  @Test
  public void storedLoginGoesStraightOn() {
    TestBackend.login(app, "petrov", "petrov1");
    assertEquals(MainActivity.class.getName(), next(launch()));
  }

  @Test
  public void refusedStoredTokenComesBackToTheForm() {
    TestBackend.login(app, "ivanov", "ivanov1");
    // Overwriting the stored token with one the server refuses makes the start-up check fail and
    // drop the saved authorization.
    app.getSharedPreferences("auth_pref", Context.MODE_PRIVATE).edit().putString("token", "revoked").commit();
    LoginActivity a = launch();
    assertEquals("Ошибка авторизации, введите логин и пароль ещё раз", fieldError(a));
    assertEquals(View.VISIBLE, a.mLoginFormView.getVisibility());
    assertFalse(FsmFacade.isAuthorized(app));
  }
}
