package com.weltedex.fsm.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

import com.weltedex.fsm.R;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.ui.fragments.TaskListFragment;
import com.weltedex.fsm.ui.fragments.TaskSelectionListener;

public class MainActivity extends android.support.v7.a.ag implements TaskSelectionListener {

  DrawerLayout drawerLayout;
  View floatingPanel;

  android.support.v7.a.e drawerToggle;

  /**
   * Always returns a new TaskListFragment. The extras are read from getIntent(), not from the
   * intent parameter.
   */
  private android.support.v4.app.r createMainFragment(Intent intent) {
    boolean isBeginShift = false;
    if (getIntent() != null && getIntent().getExtras() != null) {
      isBeginShift = getIntent().getExtras().getBoolean("isBeginShift");
    }
    return new TaskListFragment();
  }

  private void setupDrawer() {
    android.support.v7.a.a actionBar = g();
    actionBar.a(true);
    actionBar.b(true);

    drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
    floatingPanel = findViewById(R.id.floating_panel);

    // Both string resources passed here are app_name.
    drawerToggle = new DrawerToggleListener(this, this, drawerLayout, R.string.app_name, R.string.app_name);
    drawerLayout.setDrawerListener(drawerToggle);

    drawerToggle.a();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Runs after setContentView, because setupDrawer looks views up in this layout.
    f().a().b(R.id.main_content, createMainFragment(getIntent())).a();

    setupDrawer();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // drawerToggle is assigned by setupDrawer in onCreate, so it is set by the time this runs.
    drawerToggle.a();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    drawerToggle.a(newConfig);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // There is no break. The home item also reaches super, whose result is returned.
      case android.R.id.home:
        if (drawerLayout.j(floatingPanel))
          drawerLayout.i(floatingPanel);
        else
          drawerLayout.h(floatingPanel);
    }
    boolean handled = super.onOptionsItemSelected(item);
    return handled;
  }

  @Override
  public void onTaskSelected(Task task) {

  }

}
