/*
 * Exercises the card for assigned task t22. Each test starts the test backend, logs in as petrov
 * and opens the card through TaskCardActivityTest.open. It then presses commit or call-off and
 * checks both the server's status and the locally stored task once the card finishes. The failure
 * case points the app at an unreachable server and expects the card to stay open with its buttons
 * usable again.
 */
package com.weltedex.fsm.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltedex.fsm.R;
import com.weltedex.fsm.TestBackend;
import com.weltedex.fsm.domain.TaskStatus;
import com.weltedex.fsm.stubs.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssignedTaskCardActivityTest {
  private BackendServer server;
  private AssignedTaskCardActivity card;

  @Before
  public void setUp() {
    server = TestBackend.start();
    TestBackend.login(RuntimeEnvironment.getApplication(), "petrov", "petrov1");
    card = TaskCardActivityTest.open(AssignedTaskCardActivity.class, "t22");
  }

  @Test
  public void commitStoresCommittedAndClosesCard() {
    card.findViewById(R.id.commit_button).performClick();
    // The call-off button is disabled as soon as commit is pressed, while the request is still
    // running.
    assertFalse(card.findViewById(R.id.call_off_button).isEnabled());
    TestBackend.waitFor(card::isFinishing);
    assertEquals("Committed", server.taskStatus("t22"));
    assertEquals(TaskStatus.Committed, TaskCardActivityTest.stored("t22").getStatus());
  }

  @Test
  public void callOffWithReasonRejects() throws Exception {
    card.findViewById(R.id.call_off_button).performClick();
    TaskCardActivityTest.enterReason("Нет оборудования");
    TestBackend.waitFor(card::isFinishing);
    assertEquals("Rejected", server.taskStatus("t22"));
    assertEquals("Нет оборудования", server.task("t22").getString("Reason"));
    assertEquals(TaskStatus.Rejected, TaskCardActivityTest.stored("t22").getStatus());
  }

  @Test
  public void failedCommitShowsErrorAndEnablesButtons() {
    // Set before the click, so the commit request fails instead of reaching the started server.
    TestBackend.pointAtDeadServer();
    card.findViewById(R.id.commit_button).performClick();
    TestBackend.waitFor(() -> "Ошибка".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(card.findViewById(R.id.commit_button).isEnabled());
    assertTrue(card.findViewById(R.id.call_off_button).isEnabled());
    assertFalse(card.isFinishing());
  }
}
