/*
 * Drives FsmFacade end to end against the shared BackendServer, reset before each test, and checks
 * both sides: server state through its inspection methods and local state through TaskStorage. The
 * helpers open and close storage for each lookup and write photo bytes to temp files for upload.
 */
package com.weltedex.fsm.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weltedex.fsm.TestBackend;
import com.weltedex.fsm.db.TaskStorage;
import com.weltedex.fsm.stubs.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FsmFacade through FsmApiClient against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FsmFacadeBackendTest {
    /**
     * JUnit builds a new instance for each test method, so this field is read again each time.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    private Task local(String id) {
        TaskStorage storage = new TaskStorage(ctx);
        storage.open();
        try {
            // The lookup returns null when the task is not stored, and the finally block closes
            // storage in that case too.
            return storage.getTaskById(id);
        } finally {
            storage.close();
        }
    }

    private File photo(byte[] bytes) throws Exception {
        // The .jpg suffix only names the file; the content is exactly the bytes the test passes
        // in.
        File file = File.createTempFile("report", ".jpg");
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void loginStoresTheAccountAndItsTokenWorks() throws Exception {
        FsmFacade.login(ctx, "petrov", "petrov1");
        assertEquals("u2", FsmFacade.getUserId(ctx));
        assertEquals("Петров Пётр Петрович", FsmFacade.getUserFio(ctx));
        // The status fetch uses the stored token, so a matching status shows that the token from
        // login was accepted.
        FsmFacade.fetchWorkerStatus(ctx);
        assertEquals(WorkerStatus.AtWork, FsmFacade.getWorkerStatus(ctx));
    }

    @Test
    public void firstSyncFetchesAllOfTheWorkersTasksThenOnlyChanges() throws Exception {
        TestBackend.login(ctx, "petrov", "petrov1");
        // After the first sync, petrov's tasks are stored with their server statuses, a missing
        // phone stays null, and ivanov's t11 is absent.
        assertEquals(TaskStatus.Committed, local("t21").getStatus());
        assertEquals(TaskStatus.Rejected, local("t23").getStatus());
        assertNull(local("t22").getContactPhone());
        assertNull(local("t11"));

        // The second sync must use the changes request seen in the log rather than a full fetch,
        // and still bring back t22's new status.
        server.setTaskStatus("t22", "Committed");
        FsmFacade.syncTasks(ctx);
        assertEquals(TaskStatus.Committed, local("t22").getStatus());
        assertTrue(server.requests().contains("GET /api/task/changes/8"));
    }

    @Test
    public void commitThenGotoWaitBeginMoveTheTask() throws Exception {
        TestBackend.login(ctx, "ivanov", "ivanov1");
        Task task = local("t12");
        // The same local task object is reused for every step, and the server status checked after
        // each call shows the requests landed in order.
        FsmFacade.commitTask(ctx, task);
        assertEquals("Committed", server.taskStatus("t12"));
        FsmFacade.gotoTask(ctx, task);
        assertEquals("OnWay", server.taskStatus("t12"));
        FsmFacade.waitTask(ctx, task);
        assertEquals("WaitingClient", server.taskStatus("t12"));
        FsmFacade.beginTask(ctx, task);
        assertEquals("Working", server.taskStatus("t12"));
    }

    @Test
    public void finishWithAndWithoutPhotoAndCallOff() throws Exception {
        TestBackend.login(ctx, "ivanov", "ivanov1");
        // The upload is compared byte for byte with assertArrayEquals, so any change to the
        // content in transit fails the test.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 13, 10, 45, 45, 0, (byte) 0xFF, (byte) 0xD9};
        FsmFacade.finishTask(ctx, local("t11"), "Кабель проложен", photo(jpeg));
        // A null file sends no photo, and the server then has none for t12.
        FsmFacade.finishTask(ctx, local("t12"), "Счётчик заменён", null);
        // A call-off reason is stored on the server under Reason, while finishing stores its text
        // under Result.
        FsmFacade.calloffTask(ctx, local("t13"), "Клиент перенёс визит");

        assertEquals("Completed", server.taskStatus("t11"));
        assertEquals("Кабель проложен", server.task("t11").getString("Result"));
        assertArrayEquals(jpeg, server.photo("t11"));
        assertEquals("Completed", server.taskStatus("t12"));
        assertEquals("Счётчик заменён", server.task("t12").getString("Result"));
        assertNull(server.photo("t12"));
        assertEquals("Rejected", server.taskStatus("t13"));
        assertEquals("Клиент перенёс визит", server.task("t13").getString("Reason"));
    }

    @Test
    public void offlineTimesGoUpAndComeBackAsHistory() throws Exception {
        TestBackend.login(ctx, "ivanov", "ivanov1");
        // Truncated to whole seconds, for example 123456 becomes 123000, so the dates survive the
        // round trip and compare equal.
        long start = System.currentTimeMillis() / 1000 * 1000;
        TaskDates times = new TaskDates();
        times.setGoToClientDate(new Date(start));
        times.setWaitClientDate(new Date(start + 60000));
        times.setStartedDate(new Date(start + 120000));
        times.setCompletedDate(new Date(start + 180000));
        Task task = local("t11");
        // The changes are saved only to local storage, so the following sync must be the one that
        // uploads them.
        task.setStatus(TaskStatus.Completed);
        task.setResult("Сделано");
        task.setReportImagePath(photo(new byte[] {1, 2, 3}).getPath());
        task.setTimes(times);
        TaskStorage storage = new TaskStorage(ctx);
        storage.open();
        storage.saveTask(task);
        storage.close();

        FsmFacade.syncTasks(ctx);
        // The upload goes through the history request and carries the result and the photo read
        // from reportImagePath.
        assertTrue(server.requests().contains("POST /api/task/t11/history"));
        assertEquals("Сделано", server.task("t11").getString("Result"));
        assertArrayEquals(new byte[] {1, 2, 3}, server.photo("t11"));

        List<StatusChange> history = FsmFacade.getTaskHistory(ctx, "t11");
        List<TaskStatus> statuses = new ArrayList<>();
        for (StatusChange change : history) {
            statuses.add(change.status);
        }
        // Five entries are expected, Committed plus one per offline time, in time order.
        assertEquals(Arrays.asList(TaskStatus.Committed, TaskStatus.OnWay, TaskStatus.WaitingClient,
                TaskStatus.Working, TaskStatus.Completed), statuses);
        assertEquals(new Date(start + 180000), history.get(4).date);
        assertEquals("Иванов Иван Иванович", history.get(4).userFio);
    }

    @Test
    public void errorRepliesBecomeTheExceptionsTheAppMaps() throws Exception {
        // A wrong password must throw plain FsmException, and the exact class check rejects any
        // subclass; sidorov's login must fail as FsmAuthException.
        FsmException wrong = assertThrows(FsmException.class, () -> FsmFacade.login(ctx, "ivanov", "wrong"));
        assertEquals(FsmException.class, wrong.getClass());
        assertThrows(FsmAuthException.class, () -> FsmFacade.login(ctx, "sidorov", "sidorov1"));

        // Raising the server's minimum to 11 must fail checkAppVersion; it is then lowered to 10
        // before the token check.
        server.setMinAppVersion(11);
        assertThrows(FsmDataException.class, FsmFacade::checkAppVersion);
        server.setMinAppVersion(10);

        // commit writes the bad token synchronously, so the next sync already sends it, and the
        // server's refusal must surface as FsmNetworkException.
        ctx.getSharedPreferences("auth_pref", Context.MODE_PRIVATE).edit().putString("token", "bad").commit();
        assertThrows(FsmNetworkException.class, () -> FsmFacade.syncTasks(ctx));
    }
}
