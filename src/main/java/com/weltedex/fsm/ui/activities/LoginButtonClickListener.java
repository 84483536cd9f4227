/*
 * Forwards a click to LoginActivity.onSignInClick, casting the clicked view to Button through the
 * Finder.
 */
package com.weltedex.fsm.ui.activities;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

class LoginButtonClickListener implements View.OnClickListener {

	final LoginActivity$$ViewBinder binder;
	final LoginActivity target;
	final ButterKnife.Finder finder;

	LoginButtonClickListener(LoginActivity$$ViewBinder binder, LoginActivity target, ButterKnife.Finder finder) {
		this.binder = binder;
		this.target = target;
		this.finder = finder;
	}

	@Override
	public void onClick(View v) {
		// castParam is given the listener and target method names and the argument positions, so a
		// failed cast can be reported with them.
		target.onSignInClick(finder.<Button>castParam(v, "onClick", 0, "onSignInClick", 0));
	}
}
