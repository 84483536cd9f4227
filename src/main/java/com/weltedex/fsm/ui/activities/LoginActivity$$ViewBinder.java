/*
 * Connects LoginActivity's view fields to its layout for ButterKnife. bind looks up five views by
 * id, casts each one to its field's type and stores it directly in the activity's package-private
 * fields; unbind sets them back to null. LoginActivity calls ButterKnife.bind in onCreate after
 * setContentView and ButterKnife.unbind in onDestroy, so the fields are non-null only between
 * those calls.
 */
package com.weltedex.fsm.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.weltedex.fsm.R;

public class LoginActivity$$ViewBinder implements ButterKnife.ViewBinder<LoginActivity> {
  public LoginActivity$$ViewBinder() {
  }

  public void bind(final ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not in the layout, and
    // castView fails when the view has another type, so a mismatched layout shows up at bind time.
    view = (View)finder.findRequiredView(source, R.id.login, "field \'loginText\'");
    target.loginText = (EditText)finder.castView(view, R.id.login, "field \'loginText\'");
    view = (View)finder.findRequiredView(source, R.id.password_text, "field \'passwordText\'");
    target.passwordText = (EditText)finder.castView(view, R.id.password_text, "field \'passwordText\'");
    view = (View)finder.findRequiredView(source, R.id.sign_in_button, "field \'loginButton\' and method \'onSignInClick\'");
    target.loginButton = (Button)finder.castView(view, R.id.sign_in_button, "field \'loginButton\'");
    // Only the sign-in button also gets a click listener. It is built with this binder, the target
    // and the finder, and stands in for the @OnClick method onSignInClick.
    view.setOnClickListener(new LoginButtonClickListener(this, target, finder));
    view = (View)finder.findRequiredView(source, R.id.login_progress, "field \'mProgressView\'");
    target.mProgressView = (ProgressBar)finder.castView(view, R.id.login_progress, "field \'mProgressView\'");
    view = (View)finder.findRequiredView(source, R.id.login_form, "field \'mLoginFormView\'");
    target.mLoginFormView = (ScrollView)finder.castView(view, R.id.login_form, "field \'mLoginFormView\'");
  }

  public void unbind(LoginActivity target) {
    target.loginText = null;
    target.passwordText = null;
    target.loginButton = null;
    target.mProgressView = null;
    target.mLoginFormView = null;
  }
}
