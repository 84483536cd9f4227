/*
 * Start-of-shift screen. It shows the user's name and a clock that updates every second, and
 * offers a begin-shift card and an exit link, both handled by listeners that get this activity.
 * Events reach handleShiftResult, which moves to the task list, back to login, or to the update
 * screen, or just shows a toast. The clock timer starts in onCreate and is cancelled in onDestroy.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltedex.fsm.R;
import com.weltedex.fsm.SessionHelper;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.startup.AuthCheckRunner;
import com.weltedex.fsm.startup.Event;
import com.weltedex.fsm.startup.MessageEvent;
import com.weltedex.fsm.events.MessageScreen;
import com.weltedex.fsm.events.SyncScreen;
import com.weltedex.fsm.events.VersionErrorScreen;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ShiftBeginActivity extends android.support.v7.app.AppCompatActivity {
  /**
   * One Timer per activity. Once cancelled it cannot be scheduled again, which fits because it is
   * scheduled only in onCreate.
   */
  private final Timer clockTimer = new Timer();
  private TextView dateTextView;
  private TextView timeTextView;

  AuthCheckRunner shiftPresenter = null;

  /**
   * A MessageScreen sends the user back to login with errorMessage, which LoginActivity shows on
   * the password field. A MessageEvent only shows a toast and stays on this screen.
   */
  void handleShiftResult(Event event) {
    if (event instanceof MessageScreen) {
      Intent login = new Intent(this, LoginActivity.class);
      login.putExtra("errorMessage", ((MessageScreen) event).getMessage());
      startActivity(login);
      finish();
    } else if (event instanceof SyncScreen) {
      Intent taskList = new Intent(this, MainActivity.class);
      startActivity(taskList);
      finish();
    } else if (event instanceof MessageEvent) {
      Toast.makeText(this, ((MessageEvent) event).getMessage(), Toast.LENGTH_LONG).show();
    } else if (event instanceof VersionErrorScreen) {
      Intent intent = new Intent(this, AppUpdateActivity.class);
      startActivity(intent);
      finish();
    }
  }

  /**
   * Shows the date in the long Russian form and the time as 24-hour HH:mm, for example 14:05; both
   * formats are built on every tick. It needs dateTextView and timeTextView, which onCreate sets
   * before the timer is scheduled.
   */
  final void updateClock() {
    Date now = new Date();
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    dateTextView.setText(DateFormat.getDateInstance(DateFormat.LONG, new Locale("ru")).format(now));
    timeTextView.setText(timeFormat.format(now));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    shiftPresenter = new ShiftBeginCallback(this, this);

    setContentView(R.layout.activity_shift_begin);

    dateTextView = (TextView) findViewById(R.id.date_text_view);
    timeTextView = (TextView) findViewById(R.id.time_text_view);

    TextView exitTextView = (TextView) findViewById(R.id.exit_text_view);
    exitTextView.setOnClickListener(new ShiftBeginLoginClickListener(this));

    TextView nameTextView = (TextView) findViewById(R.id.name_text_view);
    nameTextView.setText(FsmFacade.getUserFio(this));

    TimerTask clockTickTask = new ShiftBeginTimerTask(this);
    // The first tick runs at once and then every 1000 ms, so the clock shows right away. The text
    // views are already set above.
    clockTimer.schedule(clockTickTask, 0, 1000);

    CardView beginShiftButton = (CardView) findViewById(R.id.begin_shift_button);
    float cardElevation = beginShiftButton.getCardElevation();
    // Leaves room for the card's shadow to reach twice its resting elevation (for example 4 to 8).
    // The touch listener gets the resting value.
    beginShiftButton.setMaxCardElevation(2 * cardElevation);
    beginShiftButton.setOnTouchListener(new CardElevationTouchListener(this, beginShiftButton, cardElevation));
    beginShiftButton.setOnClickListener(new ShiftBeginClickListener(this));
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

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A java.util.Timer keeps its thread running until it is cancelled; without this, ticks would
    // go on after the activity is destroyed.
    clockTimer.cancel();
  }

}
