/*
 * Lets the worker attach a photo to a report for the task passed as "TASK" and send it. Click
 * listeners built with this activity handle the photo and the send. photoUri is shown when request
 * 2 returns RESULT_OK, and it is kept in the saved state.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weltedex.fsm.R;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.startup.TaskActionRunner;

import java.io.File;

public class ReportActivity extends android.support.v7.app.AppCompatActivity {
  Uri photoUri = null;
  Task task;

  TaskActionRunner reportPresenter = new ReportSendCallback(this, this);

  /**
   * Always returns the same path, tempdata/tempimage.jpg under the files dir, so a new photo
   * replaces the old one. mkdirs creates the folder on first use.
   */
  final File getTempImageFile() {
    File tmpDir = new File(getFilesDir(), "tempdata");
    if (!tmpDir.exists()) {
      tmpDir.mkdirs();
    }
    return new File(tmpDir, "tempimage.jpg");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 2 && resultCode == RESULT_OK) {
      ImageView image = (ImageView) findViewById(R.id.report_photo);
      // Clearing the drawable first makes the view load the image again, even when photoUri equals
      // the URI it already shows.
      image.setImageDrawable(null);
      image.setImageURI(photoUri);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report);
    // The camera app may outlive this activity, so the URI it writes to is kept across recreation.
    if (savedInstanceState != null) {
      photoUri = savedInstanceState.getParcelable("photoUri");
    }

    // The activity must be started with extras that hold "TASK", as MainActivity.onFinishWork
    // does; without extras this line throws.
    task = getIntent().getExtras().getParcelable("TASK");

    View reportPhotoView = findViewById(R.id.report_photo);
    reportPhotoView.setOnClickListener(new ReportPhotoClickListener(this));

    View sendButtonView = findViewById(R.id.send_report_button);
    sendButtonView.setOnClickListener(new ReportSendClickListener(this));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("photoUri", photoUri);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (reportPresenter != null) {
      reportPresenter.cancelAll();
    }
  }

}
