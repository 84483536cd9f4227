/*
 * Checks that the update screen sends the user to the store. It clicks the button on a
 * Robolectric-built AppUpdateActivity, then checks that the intent it started is a view action
 * whose id query parameter is the app's package.
 */
package com.weltedex.fsm.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weltedex.fsm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {
  @Test
  public void updateButtonOpensTheStorePage() {
    AppUpdateActivity a = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
    a.findViewById(R.id.app_update_button).performClick();
    Intent store = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("com.weltedex.fsm", store.getData().getQueryParameter("id"));
  }
}
