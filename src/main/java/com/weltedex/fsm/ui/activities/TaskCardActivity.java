/*
 * Shows the card of a task with a button to reject it; MainActivity opens it for tasks that are
 * not in Assigned status. The task comes as the "TASK" extra, and the same extras go to a
 * TaskCardFragment. Results of task actions arrive at handleTaskResult. While the screen is
 * resumed, task change notifications close the card, and for rejections the rejection messages are
 * queued first.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.weltedex.fsm.R;
import com.weltedex.fsm.SessionHelper;
import com.weltedex.fsm.db.DataUpdateNotifier;
import com.weltedex.fsm.db.UpdateListener;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.domain.TaskStatus;
import com.weltedex.fsm.startup.Event;
import com.weltedex.fsm.startup.PhotoSavedEvent;
import com.weltedex.fsm.startup.TaskActionRunner;
import com.weltedex.fsm.events.MessageScreen;
import com.weltedex.fsm.ui.fragments.TaskCardFragment;

public class TaskCardActivity extends android.support.v7.app.AppCompatActivity implements UpdateListener {

  /**
   * Created during field initialization, with this activity in both constructor roles.
   */
  TaskActionRunner taskPresenter = new TaskCardHandler(this, this);

  /**
   * A MessageScreen returns to login with errorMessage, and a PhotoSavedEvent closes the card. Any
   * other event only shows a generic error toast and keeps the card open.
   */
  void handleTaskResult(Event event) {
    if (event instanceof MessageScreen) {
      Intent login = new Intent(this, LoginActivity.class);
      login.putExtra("errorMessage", ((MessageScreen) event).getMessage());
      startActivity(login);
      finish();
    } else if (event instanceof PhotoSavedEvent) {
      finish();
    } else {
      Toast.makeText(this, "Ошибка", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * runOnUiThread runs the runnable at once when already on the main thread and queues it
   * otherwise, so it always runs on the main thread.
   */
  private void finishOnUiThread() {
    runOnUiThread(new TaskCardFinishRunnable(this));
  }

  @Override
  public void onTasksAssigned(String[] taskIDs) {
    finishOnUiThread();
  }

  @Override
  public void onTasksUnassigned(String[] taskIDs) {
    finishOnUiThread();
  }

  @Override
  public void onTasksRejected(String[] taskIDs) {
    // Queued before the finish, so the rejection messages are handled first.
    runOnUiThread(new TaskCardShowMessagesRunnable(this, taskIDs));
    finishOnUiThread();
  }

  @Override
  public void onCoordinatesRequested() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_task_card);

    TaskCardFragment taskCardFragment = new TaskCardFragment();
    taskCardFragment.setArguments(getIntent().getExtras());
    // replace keeps a single fragment in task_card_content.
    getSupportFragmentManager().beginTransaction().replace(R.id.task_card_content, taskCardFragment).commit();

    Task task = getIntent().getParcelableExtra("TASK");
    findViewById(R.id.reject_task_from_card_button).setOnClickListener(new TaskCardOnClickListener(this, task));
    // The listener is always set, but the button is disabled when there is no task or when the
    // status code is above Working's code, so only tasks not past Working can be rejected.
    if (task == null ||
        task.getStatus().getCode() > TaskStatus.Working.getCode()) {
      findViewById(R.id.reject_task_from_card_button).setEnabled(false);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    SessionHelper.activityStarted(getApplicationContext());
  }

  @Override
  protected void onStop() {
    super.onStop();
    SessionHelper.activityStopped(getApplicationContext());
  }

  /**
   * Must stay paired with addListener in onResume, so no finish is queued while the card is
   * paused.
   */
  @Override
  protected void onPause() {
    super.onPause();
    // stop receiving task change notifications
    DataUpdateNotifier.getInstance(this).removeListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // enable notification of change for tasks
    DataUpdateNotifier.getInstance(this).addListener(this);
  }

}
