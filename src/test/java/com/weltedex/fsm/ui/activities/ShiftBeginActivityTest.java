/*
 * Tests the shift start screen for ivanov on a prepared device logged in against the test backend.
 * The tests cover the name, date and ticking clock, the card's press elevation and the click that
 * starts the shift, server failure, a refused token, an outdated app and logout. tasksToday counts
 * today's stored tasks through TaskStorage to show that logout clears them, and
 * LoginActivityTest.next reads where the screen went.
 */
package com.weltedex.fsm.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.weltedex.fsm.R;
import com.weltedex.fsm.TestBackend;
import com.weltedex.fsm.db.TaskStorage;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.stubs.BackendServer;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShiftBeginActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private BackendServer server;
  private ActivityController<ShiftBeginActivity> controller;
  private ShiftBeginActivity a;

  @Before
  public void setUp() {
    server = TestBackend.start();
    TestBackend.prepareDevice(app);
    TestBackend.login(app, "ivanov", "ivanov1");
    controller = Robolectric.buildActivity(ShiftBeginActivity.class).setup();
    a = controller.get();
  }

  private void touch(CardView card, int action) {
    // Builds a raw motion event at (1,1) with zero down and event times and no meta state, which
    // is enough for the card to see the action.
    card.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
  }

  private int tasksToday() {
    // Opens its own storage and closes both cursor and storage before returning, so nothing stays
    // open between calls.
    TaskStorage storage = new TaskStorage(app);
    storage.open();
    Cursor tasks = storage.getTasksForDay(Calendar.getInstance());
    int n = tasks.getCount();
    tasks.close();
    storage.close();
    return n;
  }

  @Test
  public void showsNameDateAndAClockThatMoves() throws Exception {
    assertEquals("Иванов Иван Иванович", ((TextView) a.findViewById(R.id.name_text_view)).getText().toString());
    String date = ((TextView) a.findViewById(R.id.date_text_view)).getText().toString();
    // Expects a day number, a lowercase Cyrillic month, a four-digit year and anything after; the
    // actual text is the failure message.
    assertTrue(date, date.matches("\\d{1,2} [а-я]+ \\d{4}.*"));
    TextView time = a.findViewById(R.id.time_text_view);
    // Clearing the clock and waiting for an HH:MM value again shows that the screen rewrites it on
    // its own.
    time.setText("");
    TestBackend.waitFor(() -> time.getText().toString().matches("\\d\\d:\\d\\d"));

    // Once the screen is destroyed, its clock stops ticking.
    controller.pause().stop().destroy();
    // The first wait and idle let anything already queued run before the text is cleared. The 1.5
    // s wait then gives a running clock time to post an update, so an empty text means it stopped.
    Thread.sleep(100);
    shadowOf(Looper.getMainLooper()).idle();
    time.setText("");
    Thread.sleep(1500);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", time.getText().toString());
  }

  @Test
  public void pressedCardRisesAndItsClickBeginsTheShift() {
    CardView card = a.findViewById(R.id.begin_shift_button);
    float resting = card.getCardElevation();
    touch(card, MotionEvent.ACTION_DOWN);
    // Pressing doubles the card's elevation and releasing restores it. The release also counts as
    // the click that begins the shift.
    assertEquals(2 * resting, card.getCardElevation(), 0.01f);
    touch(card, MotionEvent.ACTION_UP);
    assertEquals(resting, card.getCardElevation(), 0.01f);
    assertEquals(MainActivity.class.getName(), LoginActivityTest.next(a));
    // After the shift begins, the server holds worker u1 as AtWork.
    assertEquals("AtWork", server.workerStatus("u1"));
  }

  @Test
  public void serverFailureShowsAToastAndStays() {
    TestBackend.pointAtDeadServer();
    a.findViewById(R.id.begin_shift_button).performClick();
    TestBackend.waitFor(() -> "Не могу начать смену".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(a.isFinishing());
  }

  @Test
  public void refusedTokenReturnsToTheLoginFormWithItsMessage() {
    // With a revoked token the shift request is refused and the screen finishes. The LoginActivity
    // built from the intent it started shows the authorization message on the password field.
    app.getSharedPreferences("auth_pref", Context.MODE_PRIVATE).edit().putString("token", "revoked").commit();
    a.findViewById(R.id.begin_shift_button).performClick();
    TestBackend.waitFor(a::isFinishing);
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
        shadowOf(a).getNextStartedActivity()).setup().get();
    assertEquals("Ошибка авторизации, пожалуйста, введите логин и пароль ещё раз",
        login.passwordText.getError().toString());
  }

  @Test
  public void outdatedAppOpensTheUpdateScreen() {
    // Same minimum version as in LoginActivityTest: starting the shift also checks the version and
    // opens the update screen.
    server.setMinAppVersion(11);
    a.findViewById(R.id.begin_shift_button).performClick();
    assertEquals(AppUpdateActivity.class.getName(), LoginActivityTest.next(a));
  }

  @Test
  public void exitLogsOutAndOpensTheLoginForm() {
    // A precondition, so that the later zero count shows logout deleted today's stored tasks.
    assertTrue(tasksToday() > 0);
    a.findViewById(R.id.exit_text_view).performClick();
    assertEquals(LoginActivity.class.getName(), LoginActivityTest.next(a));
    assertFalse(FsmFacade.isAuthorized(app));
    assertEquals("", FsmFacade.getUserFio(app));
    assertEquals(0, tasksToday());
    // The logout request may reach the server after the screen has finished, so it is waited for
    // last.
    TestBackend.waitFor(() -> server.requests().contains("GET /api/account/logout"));
  }
}
