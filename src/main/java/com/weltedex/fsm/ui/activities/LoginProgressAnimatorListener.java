/*
 * When the animation ends, the progress view is VISIBLE if show is true and GONE if not, so with
 * the same show value it swaps places with the login form.
 */
package com.weltedex.fsm.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginProgressAnimatorListener extends AnimatorListenerAdapter {

	final LoginActivity activity;
	final boolean show;

	LoginProgressAnimatorListener(LoginActivity activity, boolean show) {
		this.activity = activity;
		this.show = show;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
