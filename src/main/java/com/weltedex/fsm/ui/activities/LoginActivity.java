/*
 * Runs the login screen's startup chain and the sign-in itself. onCreate first checks Google Play
 * services. When they are usable, it starts GCM registration and then either shows an errorMessage
 * passed in by another screen, or goes on to the location permission, then the location settings,
 * and finally a version check. The permission prompt and the settings screen resume the chain from
 * onRequestPermissionsResult and onActivityResult. Events from the version check and from sign-in
 * come back to handleAuthResult, which swaps the form and the progress bar or moves on to the next
 * activity.
 */
package com.weltedex.fsm.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weltedex.fsm.R;
import com.weltedex.fsm.db.LocationTracker;
import com.weltedex.fsm.db.TimerWatcher;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.googleservices.GoogleApiPrefs;
import com.weltedex.fsm.googleservices.gcm.GcmRegistrationIntentService;
import com.weltedex.fsm.startup.AbstractStartup;
import com.weltedex.fsm.startup.Event;
import com.weltedex.fsm.startup.HomeScreen;
import com.weltedex.fsm.startup.LoginNetworkErrorScreen;
import com.weltedex.fsm.startup.LoginRunner;
import com.weltedex.fsm.startup.NetworkErrorScreen;
import com.weltedex.fsm.startup.ReadyScreen;
import com.weltedex.fsm.events.BaseScreen;
import com.weltedex.fsm.events.MessageScreen;
import com.weltedex.fsm.events.SyncScreen;
import com.weltedex.fsm.events.VersionErrorScreen;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class LoginActivity extends android.support.v7.app.AppCompatActivity {

  /**
   * Assigned by LoginActivity$$ViewBinder through ButterKnife.bind in onCreate. These fields must
   * stay non-private, and they are null before bind and after unbind.
   */
  @Bind(R.id.login)
  EditText loginText;
  @Bind(R.id.password_text)
  EditText passwordText;

  @Bind(R.id.sign_in_button)
  Button loginButton;

  @Bind(R.id.login_progress)
  ProgressBar mProgressView;
  @Bind(R.id.login_form)
  ScrollView mLoginFormView;

  /**
   * Request code for the system location settings screen. The permission request uses 100 and the
   * Play services error dialog uses 9000.
   */
  private final int locationRequestCode = 5;

  /**
   * Both runners get this activity. authPresenter is created once in onCreate, while
   * versionCheckPresenter is replaced by each call to startVersionCheck.
   */
  private LoginRunner authPresenter = null;
  private AbstractStartup versionCheckPresenter = null;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The settings screen is checked again whatever resultCode it returns, so the dialog comes
    // back if location is still off.
    if (requestCode == locationRequestCode) {
      checkLocationSettings();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    ButterKnife.bind(this);

    // The progress bar shows from the start. It is hidden only by the errorMessage branch below,
    // or by a MessageScreen, BaseScreen or LoginNetworkErrorScreen in handleAuthResult.
    showProgress(true);

    authPresenter = new LoginHandler(this, this);

    // When Play services are not usable, checkPlayServices handles the error itself and this
    // branch is skipped, so any errorMessage extra is not shown in that case.
    if (checkPlayServices()) {
      startGcmRegistration();
      String errorData = null;
      if (getIntent() != null && getIntent().getExtras() != null) {
        // MainActivity, ShiftBeginActivity and TaskCardActivity put this extra when a
        // MessageScreen sends the user back here. When it is present, the location and version
        // checks are skipped and the form waits for a new sign-in.
        errorData = getIntent().getExtras().getString("errorMessage");
      }
      if (errorData != null) {
        showProgress(false);
        passwordText.setError(errorData);
        passwordText.requestFocus();
      } else {
        checkLocationPermission();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ButterKnife.unbind(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      // 100 matches the code passed by checkLocationPermission. If the permission is granted, the
      // same steps as its granted branch run. If it is denied or cancelled (empty grantResults),
      // the location settings check is skipped and the version check starts directly.
      case 100:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          LocationTracker.getInstance(this);
          checkLocationSettings();
        } else {
          startVersionCheck();
        }
        break;
    }
  }

  @OnClick(R.id.sign_in_button)
  public void onSignInClick(Button caller) {
    // Show a progress spinner and start the login attempt.
    showProgress(true);

    // The values are passed exactly as typed, without trimming or empty checks. The progress bar
    // stays until handleAuthResult hides it.
    String login = loginText.getText().toString();
    String password = passwordText.getText().toString();
    authPresenter.login(login, password);
  }

  /**
   * Branches are tried in order and the first matching type wins, so an event that is an instance
   * of several of these types gets the earliest branch. A ReadyScreen or NetworkErrorScreen starts
   * authPresenter's check while the progress bar is still shown. An event that matches none of the
   * branches is ignored.
   */
  void handleAuthResult(Event event) {
    if (event instanceof MessageScreen) {
      showProgress(false);
      passwordText.setError(((MessageScreen) event).getMessage());
      passwordText.requestFocus();
    } else if (event instanceof BaseScreen) {
      showProgress(false);
    } else if (event instanceof SyncScreen) {
      Intent taskList = new Intent(this, MainActivity.class);
      startActivity(taskList);
      finish();
    } else if (event instanceof HomeScreen) {
      Intent begin = new Intent(this, ShiftBeginActivity.class);
      startActivity(begin);
      finish();
    } else if (event instanceof LoginNetworkErrorScreen) {
      Toast.makeText(this, "Ошибка соединения с сервером", Toast.LENGTH_LONG).show();
      showProgress(false);
    } else if ((event instanceof ReadyScreen) || (event instanceof NetworkErrorScreen)) {
      authPresenter.startCheck();
    } else if (event instanceof VersionErrorScreen) {
      Intent intent = new Intent(this, AppUpdateActivity.class);
      startActivity(intent);
      finish();
    }
  }

  /**
   * The form and the progress bar swap visibility at once and animate alpha over the system's
   * short animation time. Both listeners get the same flag.
   */
  private void showProgress(final boolean show) {
    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    mLoginFormView.animate().setDuration(shortAnimTime).alpha(
        show ? 0 : 1).setListener(new LoginFormAnimatorListener(this, show));

    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
    mProgressView.animate().setDuration(shortAnimTime).alpha(
        show ? 1 : 0).setListener(new LoginProgressAnimatorListener(this, show));
  }

  /**
   * Checks fine location only. When the permission is already held, LocationTracker's instance is
   * fetched before the settings check, just as in the granted case of onRequestPermissionsResult.
   */
  final void checkLocationPermission() {
    int permissionCode = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
    if (permissionCode == PackageManager.PERMISSION_GRANTED) {
      LocationTracker.getInstance(this);
      checkLocationSettings();
    } else {
      ActivityCompat.requestPermissions(this, new String[] {
          Manifest.permission.ACCESS_FINE_LOCATION }, 100);
    }
  }

  /**
   * With location off, the dialog is shown and the chain waits on its buttons. With location on,
   * the version check starts at once.
   */
  private void checkLocationSettings() {
    if (!isLocationEnabled()) {
      new AlertDialog.Builder(this).setTitle("Определение местоположения").setMessage(
          "Определение местоположения выключено. Для корректной работы приложения необходимо включить определение местоположения.").setPositiveButton(
          "Открыть настройки", new LoginRetryClickListener(this)).setNegativeButton("Отмена",
          new LoginCancelClickListener(this)).setOnCancelListener(new LoginCancelListener(this)).create().show();
    } else {
      startVersionCheck();
    }
  }

  /**
   * The result returns to onActivityResult under locationRequestCode.
   */
  final void openLocationSettings() {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    startActivityForResult(intent, locationRequestCode);
  }

  /**
   * Reached from several paths (permission denied, location on), and each call creates a new
   * LoginErrorHandler.
   */
  final void startVersionCheck() {
    versionCheckPresenter = new LoginErrorHandler(this, this);
    versionCheckPresenter.startVersionCheck();
  }

  /**
   * Returns true only for ConnectionResult.SUCCESS. The preference
   * GOOGLE_API_SERVICES_AVAILABILITY records the outcome: UPDATE_REQUIRED when the user can
   * resolve the error through the dialog, NOT_AVAILABLE when they cannot, and AVAILABLE on
   * success. In the resolvable case the chain waits on the dialog; otherwise it goes straight on
   * to the location permission check.
   */
  private boolean checkPlayServices() {
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
    boolean result = true;
    SharedPreferences prefs = GoogleApiPrefs.getPreferences(this);
    if (resultCode != ConnectionResult.SUCCESS) {
      // Started on any failure. Only startGcmRegistration stops it, after a successful check here
      // or in the availability poll.
      TimerWatcher.getInstance(this).start();
      if (apiAvailability.isUserResolvableError(resultCode)) {
        GoogleServicesDismissListener dismissListener = new GoogleServicesDismissListener(this, apiAvailability, prefs);
        Dialog dialog = apiAvailability.getErrorDialog(this, resultCode, 9000, new UpdateCancelListener(this, prefs));
        dialog.setOnDismissListener(dismissListener);
        prefs.edit().putString("GOOGLE_API_SERVICES_AVAILABILITY", "UPDATE_REQUIRED").apply();
        dialog.show();
      } else {
        prefs.edit().putString("GOOGLE_API_SERVICES_AVAILABILITY", "NOT_AVAILABLE").apply();
        checkLocationPermission();
      }
      result = false;
    } else {
      // The value is written only when the stored one differs, so repeated successful starts do
      // not rewrite the preference.
      if (!"AVAILABLE".equals(prefs.getString("GOOGLE_API_SERVICES_AVAILABILITY", null))) {
        prefs.edit().putString("GOOGLE_API_SERVICES_AVAILABILITY", "AVAILABLE").apply();
      }
    }
    return result;
  }

  /**
   * From KitKat on, LOCATION_MODE is read. If that setting is missing, the stack trace is printed
   * and mode stays OFF, so the result is false. Before KitKat, a null or empty allowed-providers
   * string means location is disabled.
   */
  public boolean isLocationEnabled() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      int mode = Settings.Secure.LOCATION_MODE_OFF;
      try {
        mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
      return (mode != Settings.Secure.LOCATION_MODE_OFF);
    } else {
      String provider = Settings.Secure.getString(getContentResolver(),
          Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
      return !TextUtils.isEmpty(provider);
    }
  }

  /**
   * The watcher is stopped before the authorization check, so it stops even when no registration
   * service is started.
   */
  protected void startGcmRegistration() {
    TimerWatcher.getInstance(this).stop();
    if (FsmFacade.isAuthorized(this)) {
      final Intent intent = new Intent(this, GcmRegistrationIntentService.class);
      startService(intent);
    }
  }

}
