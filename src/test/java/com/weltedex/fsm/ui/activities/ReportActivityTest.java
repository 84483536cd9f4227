/*
 * Tests the report screen that completes task t21 for petrov. setUp builds ReportActivity through
 * a controller with the stored task as the TASK extra, and send types the report text and presses
 * send. The tests check the server's status, result text and photo, including a photo taken across
 * a recreated screen, and that an empty report is refused.
 */
package com.weltedex.fsm.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.weltedex.fsm.R;
import com.weltedex.fsm.TestBackend;
import com.weltedex.fsm.stubs.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
// The photo preview and PhotoSaveTask decode a real JPEG through ImageDecoder / BitmapFactory.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportActivityTest {
  private BackendServer server;
  /**
   * The controller is kept so a test can recreate the activity the way the system does while
   * another app is in front.
   */
  private ActivityController<ReportActivity> controller;
  private ReportActivity report;

  @Before
  public void setUp() {
    server = TestBackend.start();
    TestBackend.login(RuntimeEnvironment.getApplication(), "petrov", "petrov1");
    controller = Robolectric.buildActivity(ReportActivity.class, new Intent(RuntimeEnvironment.getApplication(),
        ReportActivity.class).putExtra("TASK", TaskCardActivityTest.stored("t21"))).setup();
    report = controller.get();
  }

  private void send(String text) {
    ((EditText) report.findViewById(R.id.report_edit)).setText(text);
    report.findViewById(R.id.send_report_button).performClick();
  }

  @Test
  public void reportWithPhotoCompletesTask() throws Exception {
    report.findViewById(R.id.report_photo).performClick();
    // The report screen is recreated while the camera app is in front.
    report = controller.recreate().get();
    // What the camera app does: writes the photo to the URI it was given, then returns.
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", report.getTempImageFile());
    // The result goes to the recreated instance with no data intent, so the photo can only come
    // from the file written above.
    report.onActivityResult(2, Activity.RESULT_OK, null);
    send("Домофон установлен");
    TestBackend.waitFor(report::isFinishing);
    assertEquals("Completed", server.taskStatus("t21"));
    assertEquals("Домофон установлен", server.task("t21").getString("Result"));
    // The server gets the saved photo byte for byte.
    String saved = TaskCardActivityTest.stored("t21").getReportImagePath();
    assertArrayEquals(Files.readAllBytes(Paths.get(saved)), server.photo("t21"));
  }

  @Test
  public void reportWithoutPhotoCompletesTask() throws Exception {
    send("Сделано");
    TestBackend.waitFor(report::isFinishing);
    assertEquals("Completed", server.taskStatus("t21"));
    assertEquals("Сделано", server.task("t21").getString("Result"));
    // With no photo taken, the server receives none.
    assertNull(server.photo("t21"));
  }

  @Test
  public void emptyReportIsNotSent() {
    // An empty report is stopped before any request: a toast asks for the text, the screen stays
    // open and t21 stays Committed on the server.
    send("");
    assertEquals("Необходимо заполнить текст отчёта", ShadowToast.getTextOfLatestToast());
    assertFalse(report.isFinishing());
    assertEquals("Committed", server.taskStatus("t21"));
  }
}
