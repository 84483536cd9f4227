/*
 * Shows the update screen layout and gives its update button a click listener built with this
 * activity; the activity keeps no state of its own.
 */
package com.weltedex.fsm.ui.activities;

import android.os.Bundle;

import com.weltedex.fsm.R;

public class AppUpdateActivity extends android.support.v7.app.AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_update);
    findViewById(R.id.app_update_button).setOnClickListener(new AppUpdateButtonClickListener(this));
  }

}
