/*
 * Tests the main task list for petrov, logged in against a freshly started test backend. open
 * builds MainActivity and waits for its first sync by queuing a marker AsyncTask behind it, then
 * drains the main looper so the posted results reach the list. Helpers read card texts from the
 * CursorAdapter, tap rows to capture the intent they start, and press the status button while
 * watching the presenter's busy flag. The tests cover the day view, the status steps of the active
 * task, offline steps uploaded later, a refused sync and the drawer items.
 */
package com.weltedex.fsm.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltedex.fsm.R;
import com.weltedex.fsm.TestBackend;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.stubs.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  BackendServer server;

  @Before
  public void setUp() {
    server = TestBackend.start();
    Context app = RuntimeEnvironment.getApplication();
    TestBackend.login(app, "petrov", "petrov1");
  }

  /** Opens the task list and waits for the sync it starts to finish. */
  private MainActivity open() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // AsyncTasks run one after another, so this one runs once the sync has posted its result.
    AtomicBoolean synced = new AtomicBoolean();
    AsyncTask.execute(() -> synced.set(true));
    TestBackend.waitFor(synced::get);
    // Idling the main looper delivers what the sync posted, so the adapter holds the synced data
    // before the test reads it.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static CursorAdapter adapter(MainActivity activity) {
    return (CursorAdapter) activity.taskList.getListAdapter();
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  private static Intent tap(MainActivity activity, int position) {
    ListView list = activity.taskList.getListView();
    // Builds the row view for the position and clicks it, passing the position as the id as well.
    // Returns the intent the click started, or null if it started none.
    list.performItemClick(adapter(activity).getView(position, null, list), position, position);
    return shadowOf(activity).getNextStartedActivity();
  }

  private static String button(MainActivity activity) {
    return text(activity, R.id.change_status_button);
  }

  private static String text(MainActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private void step(MainActivity activity) {
    activity.findViewById(R.id.change_status_button).performClick();
    // The presenter must report busy right after the click, which shows the status change runs in
    // the background; the helper then waits for it to clear.
    assertTrue(activity.taskPresenter.isBusy());
    TestBackend.waitFor(() -> !activity.taskPresenter.isBusy());
  }

  @Test
  public void showsTodaysCardsStepsDaysAndOpensCards() {
    MainActivity activity = open();
    ListView list = activity.taskList.getListView();
    // Four tasks for today: row 0 is t21 and row 1 is t22, as the highlight and the tap below
    // confirm.
    assertEquals(4, adapter(activity).getCount());
    View card = adapter(activity).getView(0, null, list);
    assertEquals("Подтверждена", text(card, R.id.task_status));
    assertEquals(ContextCompat.getColor(activity, R.color.colorCommitted),
        ((CardView) card.findViewById(R.id.task_item_card)).getCardBackgroundColor().getDefaultColor());
    assertEquals("09:00", text(card, R.id.task_time_begin));
    assertEquals("11:00", text(card, R.id.task_time_end));
    // t21 is the active task, so its times are highlighted.
    assertEquals(Color.BLUE, ((TextView) card.findViewById(R.id.task_time_begin)).getCurrentTextColor());
    assertEquals("\uF041 ул. Гагарина, 7", text(card, R.id.task_address));
    assertEquals("\uF0F2 ТСЖ \"Гагарина 7\"", text(card, R.id.task_client));
    assertEquals("Назначена", text(adapter(activity).getView(1, null, list), R.id.task_status));

    Intent assigned = tap(activity, 1);
    assertEquals(AssignedTaskCardActivity.class.getName(), assigned.getComponent().getClassName());
    assertEquals("t22", ((Task) assigned.getParcelableExtra("TASK")).getId());

    assertTrue(text(activity, R.id.day_view).startsWith("сегодня"));
    // Moving one day forward changes the day label and reloads the list. The list then holds only
    // t25, which opens the plain TaskCardActivity rather than the assigned-task card.
    activity.findViewById(R.id.day_forward_button).performClick();
    assertFalse(text(activity, R.id.day_view).startsWith("сегодня"));
    assertEquals(1, adapter(activity).getCount());
    assertEquals("Замена роутера", text(adapter(activity).getView(0, null, list), R.id.task_title));
    Intent committed = tap(activity, 0);
    assertEquals(TaskCardActivity.class.getName(), committed.getComponent().getClassName());
    assertEquals("t25", ((Task) committed.getParcelableExtra("TASK")).getId());
  }

  @Test
  public void statusStepsMoveTheActiveTaskAndFinishOpensReport() {
    MainActivity activity = open();
    // Each press moves t21 one status on, from Committed to OnWay, WaitingClient and then Working.
    // After each step the server holds the new status and the button names the next action.
    assertEquals("Выехать к клиенту", button(activity));
    step(activity);
    assertEquals("OnWay", server.taskStatus("t21"));
    assertEquals("Приехал", button(activity));
    assertEquals("В пути", text(adapter(activity).getView(0, null, activity.taskList.getListView()), R.id.task_status));
    step(activity);
    assertEquals("WaitingClient", server.taskStatus("t21"));
    assertEquals("Начать работу", button(activity));
    step(activity);
    assertEquals("Working", server.taskStatus("t21"));
    assertEquals("Закончить работу", button(activity));

    // At Working, the button opens ReportActivity for t21 instead of changing the status, so step
    // is not used here.
    activity.findViewById(R.id.change_status_button).performClick();
    Intent report = shadowOf(activity).getNextStartedActivity();
    assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
    assertEquals("t21", ((Task) report.getParcelableExtra("TASK")).getId());
  }

  @Test
  public void stepWithServerDownIsKeptAndUploadedOnNextOpen() {
    // Saved so the working server address can be put back after pointAtDeadServer.
    String url = System.getProperty("fsm.api.url");
    TestBackend.pointAtDeadServer();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    TestBackend.waitFor(() -> "Ошибка соединения с сервером".equals(ShadowToast.getTextOfLatestToast()));
    // With the server unreachable, the step still moves the button on locally while the server
    // keeps Committed.
    step(activity);
    assertEquals("Приехал", button(activity));
    assertEquals("Committed", server.taskStatus("t21"));

    System.setProperty("fsm.api.url", url);
    // Reopening with the server back posts the kept history entry, and the server then shows
    // OnWay.
    open();
    assertTrue(server.requests().contains("POST /api/task/t21/history"));
    assertEquals("OnWay", server.taskStatus("t21"));
  }

  @Test
  public void syncRefusedByTheServerShowsAnError() {
    // A minimum version of 99 makes the server refuse the sync, and the list shows the generic
    // error toast.
    server.setMinAppVersion(99);
    open();
    assertEquals("Ошибка", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void drawerEndsShiftAndShowsAbout() {
    MainActivity activity = open();
    activity.findViewById(R.id.about_item).performClick();
    Dialog about = ShadowDialog.getLatestDialog();
    assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().contains("Версия 1.0.1607.041"));
    assertEquals("О приложении", ((TextView) about.findViewById(android.R.id.title)).getText().toString());
    about.findViewById(R.id.about_licensing_button).performClick();
    Dialog licences = ShadowDialog.getLatestDialog();
    // The licensing button opens a second dialog rather than reusing the about dialog.
    assertNotSame(about, licences);
    assertTrue(licences.isShowing());
    assertNull(licences.findViewById(android.R.id.title)); // its own title only, no empty window title

    activity.findViewById(R.id.shift_end_item).performClick();
    TestBackend.waitFor(() -> activity.isFinishing());
    assertEquals(ShiftBeginActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    // Ending the shift must send exactly one workshift end request; a count of two would mean the
    // click was handled twice.
    assertEquals(1, Collections.frequency(server.requests(), "POST /api/workshift/end"));
  }
}
