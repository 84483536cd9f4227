/*
 * When the animation ends, sets the login form's visibility opposite to show: true hides the form
 * (GONE) and false shows it.
 */
package com.weltedex.fsm.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginFormAnimatorListener extends AnimatorListenerAdapter {

	final LoginActivity activity;
	final boolean show;

	LoginFormAnimatorListener(LoginActivity activity, boolean show) {
		this.activity = activity;
		this.show = show;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
	}
}
