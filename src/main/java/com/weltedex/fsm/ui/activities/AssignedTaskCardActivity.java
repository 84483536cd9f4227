/*
 * Shows the card of an assigned task with buttons to commit it or call it off, and closes once the
 * outcome is known. The intent extras go unchanged to a TaskCardFragment, and
 * AssignedTaskCardHandler is built with this activity so that results come back through
 * handleResult. Task change notifications from DataUpdateNotifier reach the card only between
 * onResume and onPause, and each one closes the card.
 */
package com.weltedex.fsm.ui.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.weltedex.fsm.R;
import com.weltedex.fsm.SessionHelper;
import com.weltedex.fsm.db.DataUpdateNotifier;
import com.weltedex.fsm.db.UpdateListener;
import com.weltedex.fsm.startup.CommittedEvent;
import com.weltedex.fsm.startup.Event;
import com.weltedex.fsm.startup.RejectedEvent;
import com.weltedex.fsm.startup.TaskRunner;
import com.weltedex.fsm.ui.fragments.TaskCardFragment;

public class AssignedTaskCardActivity extends android.support.v7.app.AppCompatActivity implements UpdateListener {
  /**
   * Set in onCreate. onDestroy calls cancelCommit on it only when it was set.
   */
  TaskRunner taskRunner;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_unassigment_task_card);

    TaskCardFragment taskCardFragment = new TaskCardFragment();
    taskCardFragment.setArguments(getIntent().getExtras());
    // The fragment is added to the ua_list_fragment container, not swapped in with replace. Both
    // button listeners below get this activity.
    getSupportFragmentManager().beginTransaction().add(R.id.ua_list_fragment, taskCardFragment).commit();

    taskRunner = new AssignedTaskCardHandler(this, this);

    findViewById(R.id.commit_button)
        .setOnClickListener(new CommitButtonClickListener(this));
    findViewById(R.id.call_off_button)
        .setOnClickListener(new CallOffButtonClickListener(this));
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
   * The buttons are re-enabled first, so the card never stays locked whatever the outcome. A
   * RejectedEvent or a CommittedEvent closes the card. Any other event shows a generic error toast
   * and leaves the card open, with the buttons usable for another try.
   */
  void handleResult(Event event) {
    enableButtons();
    if (event instanceof RejectedEvent) {
      finish();
    } else if (event instanceof CommittedEvent) {
      finish();
    } else {
      Toast.makeText(this, "Ошибка", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Package-private, so classes in this package can call it. Within this file, only handleResult
   * unlocks the buttons again, through enableButtons.
   */
  final void disableButtons() {
    findViewById(R.id.commit_button).setEnabled(false);
    findViewById(R.id.call_off_button).setEnabled(false);
  }

  private void enableButtons() {
    findViewById(R.id.commit_button).setEnabled(true);
    findViewById(R.id.call_off_button).setEnabled(true);
  }

  /**
   * Posted through runOnUiThread so the card finishes on the main thread, whichever thread
   * delivers the update callback.
   */
  private void finishOnUiThread() {
    runOnUiThread(new AssignedTaskCardRefreshRunnable(this));
  }

  /**
   * The assigned, unassigned and rejected callbacks all run the same finish and ignore taskIDs.
   */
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
    finishOnUiThread();
  }

  /**
   * Coordinate requests are ignored on this screen.
   */
  @Override
  public void onCoordinatesRequested() {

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

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (taskRunner != null) {
      taskRunner.cancelCommit();
    }
  }
}
