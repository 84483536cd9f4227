/*
 * Tests the plain task card for petrov and provides helpers used by the other card and report
 * tests. stored reads a task from TaskStorage, open starts a screen with that task as the TASK
 * extra, text reads a TextView, and enterReason fills the reason dialog. One test checks each
 * field against the server's JSON, the dial and map intents and the history dialog. Another
 * rejects t25 and reopens it to see the kept reason.
 */
package com.weltedex.fsm.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltedex.fsm.R;
import com.weltedex.fsm.TestBackend;
import com.weltedex.fsm.db.TaskStorage;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.stubs.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TaskCardActivityTest {
  private BackendServer server;

  @Before
  public void setUp() {
    server = TestBackend.start();
    TestBackend.login(RuntimeEnvironment.getApplication(), "petrov", "petrov1");
  }

  static Task stored(String id) {
    // Opens and closes its own storage around the lookup, so it only finds tasks already stored
    // after TestBackend.login in setUp.
    TaskStorage db = new TaskStorage(RuntimeEnvironment.getApplication());
    db.open();
    Task task = db.getTaskById(id);
    db.close();
    return task;
  }

  static <T extends Activity> T open(Class<T> screen, String taskId) {
    // The task goes in as a parcelable extra under TASK, the same extra MainActivityTest reads
    // from tapped rows.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("TASK", stored(taskId));
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** Types the reason into the shown ReasonDialog and sends it. */
  static void enterReason(String reason) {
    // Takes the most recent alert dialog, so it must be called right after the click that shows
    // the reason dialog.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(R.id.reason_text)).setText(reason);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void cardShowsFieldsDialsMapsAndShowsHistory() throws Exception {
    TaskCardActivity card = open(TaskCardActivity.class, "t21");
    JSONObject t = server.task("t21");
    int[] ids = {R.id.card_task_title, R.id.card_task_number, R.id.card_task_address, R.id.card_task_description,
        R.id.card_task_contact_fio, R.id.card_task_contact_data, R.id.card_task_client_name};
    String[] keys = {"Title", "Number", "Address", "Description", "ContactFIO", "ContactData", "ClientName"};
    for (int i = 0; i < ids.length; i++) {
      // Each view must show the JSON value for its key, and the key is also the assertion message.
      assertEquals(keys[i], t.getString(keys[i]), text(card, ids[i]));
    }
    assertEquals("Не указан", text(card, R.id.card_task_comments));
    // Begin and end times are shown as HH:mm joined by " - ".
    assertEquals("09:00 - 11:00", text(card, R.id.card_task_time));

    card.findViewById(R.id.card_task_contact_data).performClick();
    Intent dial = shadowOf(card).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    // Tapping the contact data dials it as tel: followed by the ContactData value.
    assertEquals("tel:" + t.getString("ContactData"), dial.getDataString());

    card.findViewById(R.id.card_task_address).performClick();
    Intent map = shadowOf(card).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, map.getAction());
    // Tapping the address starts a view intent whose scheme-specific part is 0,0?q= followed by
    // the address.
    assertEquals("0,0?q=" + t.getString("Address"), map.getData().getSchemeSpecificPart());

    // The history is loaded in the background; until then a click shows no dialog.
    View history = card.findViewById(R.id.card_task_history_button);
    // performClick is true once a listener handles the click, and the dialog check keeps polling
    // until the loaded history is shown; each poll clicks again.
    TestBackend.waitFor(() -> history.performClick() && ShadowAlertDialog.getLatestAlertDialog() != null);
    String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    // The history text must hold today's date in dd.MM.yyyy form and the acceptance entry.
    assertTrue(shown, shown.contains(new SimpleDateFormat("dd.MM.yyyy").format(new Date())));
    assertTrue(shown, shown.contains("Петров Пётр Петрович принял наряд к исполнению"));
  }

  @Test
  public void rejectWithReasonClosesCardAndKeepsTheReason() throws Exception {
    TaskCardActivity card = open(TaskCardActivity.class, "t25");
    card.findViewById(R.id.reject_task_from_card_button).performClick();
    enterReason("Нет доступа в квартиру");
    TestBackend.waitFor(card::isFinishing);
    assertEquals("Rejected", server.taskStatus("t25"));
    assertEquals("Нет доступа в квартиру", server.task("t25").getString("Reason"));

    // The reason is kept locally and shown in the card's message block.
    TaskCardActivity again = open(TaskCardActivity.class, "t25");
    assertEquals("Отказ", text(again, R.id.title_message));
    assertEquals("Нет доступа в квартиру", text(again, R.id.card_task_message_content));
    // The message block starts collapsed and opens on task_message_button, and the reject button
    // stays disabled for the rejected task.
    assertFalse(again.findViewById(R.id.card_task_message_content).isShown());
    again.findViewById(R.id.task_message_button).performClick();
    assertTrue(again.findViewById(R.id.card_task_message_content).isShown());
    assertFalse(again.findViewById(R.id.reject_task_from_card_button).isEnabled());
  }
}
