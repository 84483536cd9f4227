/*
 * Drawer toggle that, after the base class handles the drawer opening or closing, invalidates the
 * stored MainActivity's options menu so the menu is rebuilt for the new drawer state.
 */
package com.weltedex.fsm.ui.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggleListener extends android.support.v7.app.ActionBarDrawerToggle {

	final MainActivity activity;

	/**
	 * open and close go straight to the base class together with drawerActivity; only activity is
	 * kept here.
	 */
	DrawerToggleListener(MainActivity activity, Activity drawerActivity, DrawerLayout drawerLayout, int open, int close) {
		super(drawerActivity, drawerLayout, open, close);
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened(View view) {
		super.onDrawerOpened(view);
		activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
	}

	@Override
	public void onDrawerClosed(View view) {
		super.onDrawerClosed(view);
		activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
	}
}
