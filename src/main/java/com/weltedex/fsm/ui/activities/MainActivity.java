/*
 * Main screen of a shift: a task list for the day picked in the day panel, a status panel with the
 * action for today's active task, and a side drawer. onCreate opens TaskStorage, places the four
 * fragments and starts a sync. Events from the sync and from status changes come back to
 * handleResult, which either leaves for another screen or redraws through showTasks. While the
 * screen is resumed, every task change notification starts a new sync, and onStart redraws the
 * list when the screen comes back from a card or report.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.weltedex.fsm.R;
import com.weltedex.fsm.SessionHelper;
import com.weltedex.fsm.db.DataUpdateNotifier;
import com.weltedex.fsm.db.TaskStorage;
import com.weltedex.fsm.db.UpdateListener;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.domain.TaskStatus;
import com.weltedex.fsm.domain.WorkerStatus;
import com.weltedex.fsm.events.MessageScreen;
import com.weltedex.fsm.startup.AbstractAuthenticator;
import com.weltedex.fsm.startup.ActivationRunner;
import com.weltedex.fsm.startup.Event;
import com.weltedex.fsm.startup.FailureEvent;
import com.weltedex.fsm.startup.LoginNetworkErrorScreen;
import com.weltedex.fsm.startup.LoginScreen;
import com.weltedex.fsm.startup.SyncedScreen;
import com.weltedex.fsm.startup.TaskActionRunner;
import com.weltedex.fsm.ui.fragments.DayChangePanel;
import com.weltedex.fsm.ui.fragments.FragmentInteractionListener;
import com.weltedex.fsm.ui.fragments.OnDayChangeListener;
import com.weltedex.fsm.ui.fragments.SlidingPanel;
import com.weltedex.fsm.ui.fragments.StatusActionListener;
import com.weltedex.fsm.ui.fragments.StatusPanelFragment;
import com.weltedex.fsm.ui.fragments.TaskListFragment;
import com.weltedex.fsm.ui.fragments.TaskSelectionListener;

import java.util.Calendar;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements TaskSelectionListener,
    OnDayChangeListener, StatusActionListener, FragmentInteractionListener, UpdateListener {

  DrawerLayout drawerLayout;
  View floatingPanel;

  android.support.v7.app.ActionBarDrawerToggle drawerToggle;

  final DayChangePanel dayPanel = new DayChangePanel();
  final StatusPanelFragment statusPanel = new StatusPanelFragment();
  /**
   * Opened in onCreate and closed in onDestroy; showTasks must run only between those two calls.
   */
  final TaskStorage storage = new TaskStorage(this);
  TaskListFragment taskList;
  Task activeTask;
  ActivationRunner syncPresenter;
  /**
   * Both runners are created during field initialization, before onCreate, and each gets this
   * activity in both constructor roles.
   */
  TaskActionRunner taskPresenter = new MainTaskCallback(this, this);
  AbstractAuthenticator shiftEndPresenter = new ShiftEndCallback(this, this);

  private android.support.v4.app.Fragment createMainFragment(Intent intent) {
    boolean isBeginShift = false;
    if (getIntent() != null && getIntent().getExtras() != null) {
      isBeginShift = getIntent().getExtras().getBoolean("isBeginShift");
    }
    return new TaskListFragment();
  }

  private void setupDrawer() {
    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
    floatingPanel = findViewById(R.id.floating_panel);

    drawerToggle = new DrawerToggleListener(this, this, drawerLayout, R.string.app_name, R.string.app_name);
    drawerLayout.setDrawerListener(drawerToggle);

    drawerToggle.syncState();
  }

  /**
   * Shows the chosen day's tasks with the active task of today, and the action offered for it.
   */
  final void showTasks() {
    // The active task is looked up for the current moment even when the day panel shows another
    // day, so the status panel always follows today's work.
    activeTask = storage.findActiveTask(Calendar.getInstance());
    taskList.setTask(activeTask);
    Cursor tasks = storage.getTasksForDay(dayPanel.getDay());
    taskList.setCursor(tasks);
    taskList.swapCursor(tasks);
    // The action button stays locked when there is no active task or while taskPresenter is busy.
    // This is the call that releases the lock set by changeState.
    statusPanel.setButtonLocked(activeTask == null || taskPresenter.isBusy());
    if (activeTask != null) {
      TaskStatus status = activeTask.getStatus();
      // Committed shows as AtWork. Every other status maps by name, so WorkerStatus needs a
      // constant with each of those TaskStatus names (for example Working to Working), or valueOf
      // throws IllegalArgumentException.
      statusPanel.setStatus(status == TaskStatus.Committed ? WorkerStatus.AtWork : WorkerStatus.valueOf(status.name()));
    }
  }

  /**
   * Each call replaces syncPresenter with a new MainSyncCallback, so onDestroy cancels the most
   * recent one.
   */
  final void startSync() {
    syncPresenter = new MainSyncCallback(this, this);
    syncPresenter.startActivation();
  }

  /**
   * Results of the sync, the status change and the end of shift.
   */
  final void handleResult(Event event) {
    // SyncedScreen leads to ShiftBeginActivity. MessageScreen and LoginScreen both go to login,
    // with errorMessage added only for a MessageScreen. A network error only shows a toast and
    // leaves the list as it is. Every other event redraws the list, with a toast first if it is a
    // FailureEvent.
    if (event instanceof SyncedScreen) {
      startActivity(new Intent(this, ShiftBeginActivity.class));
      finish();
    } else if (event instanceof MessageScreen || event instanceof LoginScreen) {
      Intent login = new Intent(this, LoginActivity.class);
      if (event instanceof MessageScreen)
        login.putExtra("errorMessage", ((MessageScreen) event).getMessage());
      startActivity(login);
      finish();
    } else if (event instanceof LoginNetworkErrorScreen) {
      Toast.makeText(this, "Ошибка соединения с сервером", Toast.LENGTH_LONG).show();
    } else {
      if (event instanceof FailureEvent)
        Toast.makeText(this, "Ошибка", Toast.LENGTH_LONG).show();
      showTasks();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    storage.open();

    // All four containers are filled with replace in a single transaction, so each container holds
    // one fragment.
    taskList = (TaskListFragment) createMainFragment(getIntent());
    getSupportFragmentManager().beginTransaction().replace(R.id.main_content, taskList)
        .replace(R.id.day_panel, dayPanel).replace(R.id.status_panel, statusPanel)
        .replace(R.id.floating_panel, new SlidingPanel()).commit();

    setupDrawer();
    // The first sync starts with the activity, before onStart draws the list.
    startSync();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    drawerToggle.syncState();
    // The panel's views exist once the fragments have started.
    View.OnClickListener drawerItems = new DrawerItemClickListener(this);
    findViewById(R.id.shift_end_item).setOnClickListener(drawerItems);
    findViewById(R.id.about_item).setOnClickListener(drawerItems);
  }

  @Override
  protected void onStart() {
    super.onStart();
    SessionHelper.activityStarted(getApplicationContext());
    // Runs on every start, so returning from a card or report screen redraws the list and the
    // status.
    showTasks();
  }

  @Override
  protected void onStop() {
    super.onStop();
    SessionHelper.activityStopped(getApplicationContext());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Paired with removeListener in onPause, so syncs triggered by notifications start only while
    // the screen is resumed.
    DataUpdateNotifier.getInstance(this).addListener(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    DataUpdateNotifier.getInstance(this).removeListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    syncPresenter.cancel();
    taskPresenter.cancelAll();
    storage.close();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    drawerToggle.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Home opens or closes the floating panel drawer. The call still falls through to super,
        // and super's result is returned.
        if (drawerLayout.isDrawerOpen(floatingPanel))
          drawerLayout.closeDrawer(floatingPanel);
        else
          drawerLayout.openDrawer(floatingPanel);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onTaskSelected(Task task) {
    // Assigned tasks open the card with commit and call-off buttons; any other status opens the
    // card with the reject button. The task travels as the "TASK" extra, which both cards read.
    Intent card = new Intent(this, task.getStatus() == TaskStatus.Assigned ? AssignedTaskCardActivity.class : TaskCardActivity.class);
    card.putExtra("TASK", task);
    startActivity(card);
  }

  @Override
  public void onDayChanged(Calendar day) {
    // showTasks reads the chosen day from dayPanel itself.
    showTasks();
  }

  /**
   * The button is locked before the result arrives. showTasks, called from handleResult, is what
   * unlocks it.
   */
  private void changeState(WorkerStatus state) {
    taskPresenter.changeState(state, activeTask);
    statusPanel.setButtonLocked(true);
  }

  @Override
  public void onDepart() {
    changeState(WorkerStatus.OnWay);
  }

  @Override
  public void onArrive() {
    changeState(WorkerStatus.WaitingClient);
  }

  @Override
  public void onStartWork() {
    changeState(WorkerStatus.Working);
  }

  @Override
  public void onFinishWork() {
    // Finishing work opens the report screen with the active task instead of changing the state
    // here; ReportActivity reads the task from "TASK".
    Intent report = new Intent(this, ReportActivity.class);
    report.putExtra("TASK", activeTask);
    startActivity(report);
  }

  @Override
  public void onTasksAssigned(String[] taskIds) {
    // Any task change restarts the sync, which then either redraws or leaves the screen through
    // handleResult.
    startSync();
  }

  @Override
  public void onTasksUnassigned(String[] taskIds) {
    startSync();
  }

  @Override
  public void onTasksRejected(String[] taskIds) {
    startSync();
  }

  @Override
  public void onCoordinatesRequested() {
  }

}
