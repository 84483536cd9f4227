/*
 * Wraps each server call the app makes in one method that builds an HTTP request, sends it, checks
 * the status code and, where needed, parses the JSON reply into domain objects. Some calls use
 * HttpURLConnection directly through openConnection, others use RequestBuilder and HttpResponse,
 * and uploads with dates or a photo use MultipartRequest. Every failed status goes through
 * throwForResponseCode, which always throws, so code after that check runs only on success. The
 * class keeps no fields: the server address is read again for each request, and the caller passes
 * the token into every call.
 */
package com.weltedex.fsm.domain;

import com.weltedex.fsm.net.http.HttpResponse;
import com.weltedex.fsm.net.http.MultipartRequest;
import com.weltedex.fsm.net.http.RequestBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default implementation of {@link FsmApi} HTTP client.
 *
 * <p>Makes HTTP requests to fsm api and parses results.
 * Doesn't store anything, doesn't process the data.</p>
 */
public class FsmApiClient implements FsmApi {
    /**
     * The server address, read at each request from the JVM system property "fsm.api.url" so a
     * run or test can point the app at another server.
     */
    private static String apiUrl() {
        return System.getProperty("fsm.api.url", "https://backend.example/api");
    }

    /**
     * Joins the body line by line with the line breaks dropped, so a reply of "[", newline, "{}",
     * newline, "]" comes back as "[{}]". JSON parsing is unaffected by this. The reader uses the
     * platform default charset, and the caller closes the stream.
     */
    private String readStream(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }

        return result.toString();
    }

    /**
     * Builds the connection without sending anything. The request only goes out on getOutputStream
     * or getResponseCode. A null token leaves out the Authorization header, as login
     * does. json adds the JSON Content-Type. The app-version header is always sent with value 10.
     */
    private HttpURLConnection openConnection(final String urlString, final String token, final boolean json) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        if (token != null) {
            http.setRequestProperty("Authorization", String.format("X-access-token %s", token));
        }
        if (json) {
            http.setRequestProperty("Content-Type", "application/json");
        }
        http.setRequestProperty("app-version", Integer.toString(10));
        return http;
    }

    /**
     * Adds one form field holding date as a UTC timestamp, or nothing at all when date is null, so
     * the server only receives fields for steps that have a date. The 'Z' is a literal letter, and
     * the UTC time zone set on the formatter makes it accurate. A new SimpleDateFormat is built on
     * each call because that class is not thread-safe when shared.
     */
    private void addFormattedDate(MultipartRequest multipart, Date date, final String key) {
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            multipart.addFormField(key, sdf.format(date));
        }
    }

    /**
     * Posts the current UTC time to task/{taskId}/{status}. status is the path word passed by
     * gotoTask ("goto"), waitTask ("wait") or beginTask ("begin").
     */
    private void postTaskStatus(String token, String status, String taskId)
            throws FsmException, IOException {
        // For taskId 42 and status "goto", the path after the server address is task/42/goto.
        String url = String.format(Locale.US, "%s/task/%s/%s", apiUrl(), taskId, status);

        HttpURLConnection http = openConnection(url, token, true);
        http.setRequestMethod("POST");
        http.setDoOutput(true);

        // The body holds a single Date field with the current UTC time.
        JSONObject jsonParam = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            jsonParam.put("Date", sdf.format(new Date()));
        } catch (JSONException e) {
            throw new FsmServerException(e.getMessage());
        }

        // Opening the output stream requires the setDoOutput(true) call above.
        OutputStream os = http.getOutputStream();
        os.write(jsonParam.toString().getBytes());
        os.close();

        // Any status other than 200 throws, so the body below is read only on success.
        int resultCode = http.getResponseCode();
        if (resultCode != HttpURLConnection.HTTP_OK) {
            throwForResponseCode(resultCode);
        }

        // The reply body is read and thrown away; callers only need the status.
        InputStream inputStream = http.getInputStream();
        readStream(inputStream);
        inputStream.close();
    }

    /**
     * Downloads a JSON array of tasks with a GET, the default method, from apiUrl() plus tasksUrl.
     * A reply that is not an array, or an element Task.fromJson cannot parse, becomes
     * FsmServerException. An element that is not an object fails the cast with ClassCastException,
     * which is not wrapped.
     */
    private List fetchTasks(final String token, final String tasksUrl) throws FsmException, IOException {
        final String url = apiUrl() + tasksUrl;

        final HttpURLConnection http = openConnection(url, token, true);
        final int resultCode = http.getResponseCode();
        switch (resultCode) {
            case HttpURLConnection.HTTP_OK: break;
            // The default branch always throws, so leaving the switch means the status was 200.
            default: throwForResponseCode(resultCode);
        }
        final InputStream inputStream = http.getInputStream();
        final String result = readStream(inputStream);
        inputStream.close();

        List tasks = null;
        try {
            JSONArray tasksArray = new JSONArray(result);
            if (tasksArray.length() > 0) {
                // The list is created only when there is at least one element, so an empty array
                // returns null rather than an empty list, and callers must check for null.
                tasks = new ArrayList<Task>();
                for (int i = 0; i < tasksArray.length(); i++) {
                    tasks.add(Task.fromJson((JSONObject) tasksArray.get(i)));
                }
            }
        } catch (JSONException | ParseException e) {
            // The stack trace is printed and the message is rewrapped, so callers see only
            // FsmServerException for bad server data.
            e.printStackTrace();
            throw new FsmServerException(e.getMessage());
        }
        return tasks;
    }

    @Override
    public TaskList getChangedTasks(final String token, final long timestamp) throws FsmException, IOException {
        // The timestamp goes into the path as a decimal number, so 1500 gives
        // api/task/changes/1500.
        RequestBuilder req = new RequestBuilder(new URL(apiUrl()), "api/task/changes/" + Long.toString(timestamp))
                .withAccessToken(token).withAppVersion().withJsonContentType();
        HttpResponse resp = req.open().execute();
        if (!resp.isSuccessful()) {
            throwForResponseCode(resp.code);
        }
        List<Task> tasks = new ArrayList<>();
        try {
            // The reply must be an object with a ChangedTasks array. A missing key raises
            // JSONException, which becomes FsmServerException.
            JSONObject jObj = resp.toJsonObject();
            JSONArray changedTasks = jObj.getJSONArray("ChangedTasks");
            for (int i = 0; i < changedTasks.length(); i++) {
                JSONObject json = changedTasks.getJSONObject(i);
                tasks.add(Task.fromJson(json));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new FsmServerException(e.getMessage());
        } catch (ParseException e) {
            e.printStackTrace();
            throw new FsmServerException(e.getMessage());
        }
        // An empty ChangedTasks array yields a TaskList with an empty list, never null, unlike
        // fetchTasks.
        return new TaskList(tasks);
    }

    @Override
    public LoginResult login(String username, String password) throws FsmException, IOException {
        // Login sends no token, so openConnection leaves out the Authorization header.
        final String token = null;
        final String url = apiUrl() + "/account/login";

        final HttpURLConnection http = openConnection(url, token, true);
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        final OutputStream os = http.getOutputStream();
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("Username", username);
            jsonParam.put("Password", password);
        } catch (JSONException e) {
            throw new FsmServerException(e.getMessage());
        }
        os.write(jsonParam.toString().getBytes());
        os.close();
        final int resultCode = http.getResponseCode();
        switch (resultCode) {
            case HttpURLConnection.HTTP_OK:
                break;
            default:
                throwForResponseCode(resultCode);
        }
        final InputStream inputStream = http.getInputStream();
        final String result = readStream(inputStream);
        inputStream.close();

        String entity;
        LoginResult res;
        try {
            JSONObject jObj = new JSONObject(result);
            // Both Success and Error must be present even when login succeeds. A missing key
            // raises JSONException, which becomes FsmServerException.
            String success = jObj.getString("Success");
            String error = jObj.getString("Error");
            // Success is read and compared as a string
            if (!success.equals("true")) {
                // UserUnactive is the only error handled separately, as FsmAuthException. Any
                // other failure is a plain FsmException carrying the Success text.
                if (error.equals("UserUnactive")) {
                    throw new FsmAuthException("Can not activte");
                }
                throw new FsmException("Not success:" + success);
            }
            entity = jObj.getString("Entity");
            String id = jObj.getString("Id");

            String role = jObj.getString("Role");

            String fio = jObj.getString("FIO");

            res = new LoginResult(entity, id, role, fio);
        } catch (JSONException e) {
            throw new FsmServerException(e.getMessage());
        }

        // Only a non-empty Entity counts as a good login. An empty one throws FsmException even
        // though Success was true.
        if (entity == null || entity.equals("")) {
            throw new FsmException("Can not view string:" + entity);
        }

        return res;
    }

    @Override
    public void checkAppVersion() throws FsmException, IOException {
        // Sends only the app-version header and needs no token. A 406 status comes out of
        // throwForResponseCode as FsmDataException "OldAppVersion".
        RequestBuilder req = new RequestBuilder(new URL(apiUrl()), "api/application/valid").withAppVersion();
        HttpResponse resp = req.open().execute();
        if (!resp.isSuccessful()) {
            throwForResponseCode(resp.code);
        }
    }

    /**
     * Turns a failed status into an exception and never returns normally. 401 gives
     * FsmNetworkException, 406 gives FsmDataException, and any other code, for example 500, gives
     * FsmException with the message "ErrorCode: 500". Every caller relies on this throw to skip
     * reading the body.
     */
    void throwForResponseCode(int resultCode) throws FsmException {
        switch (resultCode) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                throw new FsmNetworkException("AuthorizationError");
            case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
                throw new FsmDataException("OldAppVersion");
            default:
                throw new FsmException("ErrorCode: " + resultCode);
        }
    }

    @Override
    public void logout(final String token) throws FsmException {
        // Everything that goes wrong, including the FsmException from throwForResponseCode and any
        // IOException, is caught as Throwable. It is rethrown as one FsmException with the cause
        // kept, which is why the method declares no IOException.
        try {
            final String url = apiUrl() + "/account/logout";

            // A GET without the JSON Content-Type header; only the token and app-version headers
            // are set.
            final HttpURLConnection http = openConnection(url, token, false);
            http.setRequestMethod("GET");
            final int resultCode = http.getResponseCode();
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throwForResponseCode(resultCode);
            }
            final InputStream inputStream = http.getInputStream();
            readStream(inputStream);
            inputStream.close();

        } catch (Throwable e) {
            String msg =  "Cannot log out";
            throw new FsmException(msg, e);
        }
    }

    @Override
    public void updateLocation(final String token, final double latitude, final double longitude)
            throws FsmException, IOException {
        // The double overloads of JSONObject.put reject NaN and infinite values with
        // JSONException, which becomes FsmServerException.
        JSONObject json = new JSONObject();
        try {
            json.put("Longitude", longitude);
            json.put("Latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new FsmServerException(e.getMessage());
        }
        RequestBuilder req = new RequestBuilder(new URL(apiUrl()), "api/user/checkin")
                .withJsonContentType().withAccessToken(token).withAppVersion().withBody(json.toString());
        // The body is the JSON text set with withBody. Only the success check matters here; the
        // response body is not used.
        HttpResponse resp = req.open().execute();
        if (!resp.isSuccessful()) {
            throwForResponseCode(resp.code);
        }
    }

    /**
     * Uploads a task's recorded progress as multipart form data. dates must not be null. Each null
     * date, reason, result or photo is left out. Only 200 is accepted here, while
     * finishTaskWithPhoto also takes 204.
     */
    @Override
    public void updateTask(final String token, final String taskId, final TaskDates dates,
                           final String reason, final String result, final File photo)
            throws FsmException, IOException {
        // taskId goes into the path unchanged, so 42 gives /task/42/history.
        final String url = apiUrl() + "/task/" + taskId + "/history";

        // The token is passed already formatted as the full Authorization value, in the same
        // X-access-token form that openConnection uses.
        MultipartRequest multipart = new MultipartRequest(url, "utf-8",
                String.format("X-access-token %s", token));

        // Each of the five dates is optional. The started and completed dates are sent under the
        // server names BeginTaskDate and FinishTaskDate.
        addFormattedDate(multipart, dates.getGoToClientDate(), "GoToClientDate");
        addFormattedDate(multipart, dates.getWaitClientDate(), "WaitClientDate");
        addFormattedDate(multipart, dates.getStartedDate(), "BeginTaskDate");
        addFormattedDate(multipart, dates.getCompletedDate(), "FinishTaskDate");
        addFormattedDate(multipart, dates.getCallOffDate(), "CalloffTaskDate");
        if (reason != null) {
            multipart.addFormField("Reason", reason);
        }
        if (result != null) {
            multipart.addFormField("Result", result);
        }
        if (photo != null) {
            // The photo is always labelled image/jpeg, whatever the file holds.
            multipart.addFilePart("File", photo, "image/jpeg");
        }
        final HttpURLConnection http = multipart.finish();
        // Once finish() returns the connection, getResponseCode waits for the server's status.
        final int resultCode = http.getResponseCode();

        switch (resultCode) {
            case HttpURLConnection.HTTP_OK:
                break;
            default:
                throwForResponseCode(resultCode);
        }
        final InputStream inputStream = http.getInputStream();
        readStream(inputStream);
        inputStream.close();
    }

    /**
     * Same finish endpoint as finishTaskWithPhoto, but sent as a JSON body with no file, and
     * FsmFacade.finishTask chooses between the two. Date is the time of sending.
     */
    @Override
    public void finishTask(String token, String taskId, String comment)
            throws FsmException, IOException {
        String url = apiUrl() + "/task/" + taskId + "/finish";

        HttpURLConnection http = openConnection(url, token, true);
        http.setRequestMethod("POST");
        http.setDoOutput(true);

        try {
            JSONObject jsonParam = new JSONObject();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            jsonParam.put("Date", sdf.format(new Date()));
            // org.json removes a key whose value is null, so a null comment sends no Result field.
            jsonParam.put("Result", comment);

            // Only JSONException is caught here. An IOException from the stream passes out of the
            // method, as declared.
            OutputStream os = http.getOutputStream();
            os.write(jsonParam.toString().getBytes());
            os.close();
        } catch (JSONException e) {
            throw new FsmServerException(e.getMessage());
        }

        int resultCode = http.getResponseCode();
        if (resultCode != HttpURLConnection.HTTP_OK) {
            throwForResponseCode(resultCode);
        }

        InputStream inputStream = http.getInputStream();
        readStream(inputStream);
        inputStream.close();
    }

    @Override
    public void finishTaskWithPhoto(final String token, final String taskId, final String comment, final File photo)
            throws FsmException, IOException {
        // The Date field is the time of sending, in the same UTC pattern as the JSON variant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        final String url = apiUrl() + "/task/" + taskId + "/finish";

        // configuring the request
        MultipartRequest multipart = new MultipartRequest(url, "UTF-8",
                String.format("X-access-token %s", token));

        multipart.addFormField("Date", sdf.format(new Date()));
        multipart.addFormField("Result", comment);
        // photo must not be null here. FsmFacade.finishTask calls this method only after checking
        // that the file exists.
        multipart.addFilePart("File", photo, "image/jpeg");

        // send it
        final HttpURLConnection http = multipart.finish();
        final int resultCode = http.getResponseCode();

        // 204 is accepted as well as 200. The body is still read afterwards and is simply empty
        // for 204.
        switch (resultCode) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_NO_CONTENT:

                break;
            default:
                throwForResponseCode(resultCode);
        }

        final InputStream inputStream = http.getInputStream();
        readStream(inputStream);
        inputStream.close();
    }

    @Override
    public WorkerStatus getWorkerStatus(String token) throws FsmException, IOException {
        RequestBuilder req = new RequestBuilder(new URL(apiUrl()), "api/user/myStatus")
                .withAccessToken(token).withAppVersion().withJsonContentType();
        HttpResponse resp = req.open().execute();
        if (!resp.isSuccessful()) {
            throwForResponseCode(resp.code);
        }
        try {
            JSONObject jObj = resp.toJsonObject();
            // Status must match a WorkerStatus constant name exactly. An unknown value makes
            // valueOf throw IllegalArgumentException, which is not wrapped.
            return WorkerStatus.valueOf(jObj.getString("Status"));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new FsmServerException(e.getMessage());
        }
    }

    @Override
    public void sendGcmToken(String token, String gcmToken) throws FsmException {
        // This check sits outside the try, so its NullPointerException escapes unchanged. Every
        // failure inside the try, including a bad status, comes out as one FsmException with the
        // cause kept.
        if (gcmToken == null || gcmToken.isEmpty()) {
            throw new NullPointerException("token cannot be null or empty");
        }
        try {
            final String url = apiUrl() + "/user/connection";

            final HttpURLConnection http = openConnection(url, token, true);
            http.setRequestMethod("POST");
            http.setDoOutput(true);

            OutputStream os = http.getOutputStream();
            // The body is the token between double quotes, a bare JSON string: abc is sent as
            // "abc".
            os.write(("\"" + gcmToken + "\"").getBytes());
            os.close();

            int resultCode = http.getResponseCode();
            if (resultCode != HttpURLConnection.HTTP_OK) {
                throwForResponseCode(resultCode);
            }
            InputStream inputStream = http.getInputStream();
            readStream(inputStream);
            inputStream.close();

        } catch (Throwable e) {
            String msg = "Cannot update GSM token on server";
            throw new FsmException(msg, e);
        }
    }

    @Override
    public void calloffTask(final String token, final String taskId, final String reason)
            throws FsmException, IOException {
        // Same request shape as finishTask, with the reason as the only field. A null reason
        // leaves out the Reason key, since org.json removes keys set to null.
        String url = apiUrl() + "/task/" + taskId + "/calloff";

        HttpURLConnection http = openConnection(url, token, true);
        http.setRequestMethod("POST");
        http.setDoOutput(true);

        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("Reason", reason);

            OutputStream os = http.getOutputStream();
            os.write(jsonParam.toString().getBytes());
            os.close();
        } catch (JSONException e) {
            throw new FsmServerException(e.getMessage());
        }

        int resultCode = http.getResponseCode();
        if (resultCode != HttpURLConnection.HTTP_OK) {
            throwForResponseCode(resultCode);
        }

        InputStream inputStream = http.getInputStream();
        readStream(inputStream);
        inputStream.close();
    }

    @Override
    public void commitTask(String token, String taskId)
            throws FsmException, IOException {
        // Unlike the other task calls, the id comes last in the path, as in task/commit/42. No
        // body is written: setDoOutput is set, but the output stream is never opened, and
        // getResponseCode sends the POST.
        String url = apiUrl() + "/task/commit/" + taskId;

        HttpURLConnection http = openConnection(url, token, false);
        http.setRequestMethod("POST");
        http.setDoOutput(true);

        int resultCode = http.getResponseCode();
        if (resultCode != HttpURLConnection.HTTP_OK) {
            throwForResponseCode(resultCode);
        }

        InputStream inputStream = http.getInputStream();
        readStream(inputStream);
        inputStream.close();
    }

    @Override
    public boolean shouldUpdateLocation(String token) throws FsmException, IOException {
        RequestBuilder req = new RequestBuilder(new URL(apiUrl()), "api/user/shouldupdatelocation")
                .withJsonContentType().withAccessToken(token).withAppVersion();
        HttpResponse resp = req.open().execute();
        if (!resp.isSuccessful()) {
            throwForResponseCode(resp.code);
        }
        // Boolean.valueOf returns true only for the text true in any letter case. A body of 1,
        // false, a quoted "true" or null all give false.
        return Boolean.valueOf(resp.body);
    }

    @Override
    public List getActiveTasks(String token) throws FsmException, IOException {
        // Returns null when the server has no active tasks, because fetchTasks returns null for an
        // empty array.
        return fetchTasks(token, "/task/active");
    }

    @Override
    public void gotoTask(final String token, final String taskId)
            throws FsmException, IOException {
        postTaskStatus(token, "goto", taskId);
    }

    @Override
    public List getClosedTasks(String token) throws FsmException, IOException {
        return fetchTasks(token, "/task/closed");
    }

    @Override
    public void waitTask(final String token, final String taskId)
            throws FsmException, IOException {
        postTaskStatus(token, "wait", taskId);
    }

    @Override
    public void receiveUpdates(final String token) throws FsmException, IOException {
        // A POST with no body, like commitTask. It sends only the token and app-version headers
        // and checks for 200.
        String url = apiUrl() + "/user/receive";

        HttpURLConnection http = openConnection(url, token, false);
        http.setRequestMethod("POST");
        http.setDoOutput(true);

        int resultCode = http.getResponseCode();
        if (resultCode != HttpURLConnection.HTTP_OK) {
            throwForResponseCode(resultCode);
        }

        InputStream inputStream = http.getInputStream();
        readStream(inputStream);
        inputStream.close();
    }

    @Override
    public void beginTask(final String token, final String taskId)
            throws FsmException, IOException {
        postTaskStatus(token, "begin", taskId);
    }

    @Override
    public void startWorkshift(final String token) throws FsmException, IOException {
        // Same shape as postTaskStatus, with the current UTC time as Date, but sent to
        // workshift/begin.
        final String url = apiUrl() + "/workshift/begin";

        final HttpURLConnection http = openConnection(url, token, true);
        http.setRequestMethod("POST");
        http.setDoOutput(true);

        final JSONObject jsonParam = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            jsonParam.put("Date", sdf.format(new Date()));
        } catch (JSONException e) {
            throw new FsmServerException(e.getMessage());
        }

        final OutputStream os = http.getOutputStream();
        os.write(jsonParam.toString().getBytes());
        os.close();

        final int resultCode = http.getResponseCode();
        if (resultCode != HttpURLConnection.HTTP_OK) {
            throwForResponseCode(resultCode);
        }

        final InputStream inputStream = http.getInputStream();
        readStream(inputStream);
        inputStream.close();
    }

    /**
     * Status history of one task. A date that cannot be parsed becomes FsmServerException, like
     * malformed JSON. An unknown Status makes valueOf throw IllegalArgumentException, which escapes
     * unwrapped.
     */
    @Override
    public List getTaskHistory(final String token, final String taskId) throws FsmException, IOException {
        RequestBuilder req = new RequestBuilder(new URL(apiUrl()), "api/task/" + taskId + "/history")
                .withAccessToken(token).withAppVersion().withJsonContentType();
        HttpResponse resp = req.open().execute();
        if (!resp.isSuccessful()) {
            throwForResponseCode(resp.code);
        }
        List<StatusChange> statuses = null;
        try {
            JSONArray statusArray = resp.toJsonArray();
            // An empty array gives an empty list, never null, unlike fetchTasks.
            statuses = new ArrayList<>();
            for (int i = 0; i < statusArray.length(); i++) {
                JSONObject json = statusArray.getJSONObject(i);
                // Task.parseDate must accept the server's Date text. Its ParseException is wrapped
                // below.
                Date date = Task.parseDate(json.getString("Date"));
                TaskStatus status = TaskStatus.valueOf(json.getString("Status"));
                String userFio = json.getString("UserFIO");
                statuses.add(new StatusChange(date, status, userFio));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new FsmServerException(e.getMessage());
        } catch (ParseException e) {
            e.printStackTrace();
            throw new FsmServerException(e.getMessage());
        }
        return statuses;
    }

    @Override
    public void  endWorkshift(String token) throws FsmException, IOException {
        // Mirror of startWorkshift, sent to workshift/end.
        String url = apiUrl() + "/workshift/end";

        HttpURLConnection http = openConnection(url, token, true);
        http.setRequestMethod("POST");
        http.setDoOutput(true);

        JSONObject jsonParam = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            jsonParam.put("Date", sdf.format(new Date()));
        } catch (JSONException e) {
            throw new FsmServerException(e.getMessage());
        }

        OutputStream os = http.getOutputStream();
        os.write(jsonParam.toString().getBytes());
        os.close();

        int resultCode = http.getResponseCode();
        if (resultCode != HttpURLConnection.HTTP_OK) {
            throwForResponseCode(resultCode);
        }

        InputStream inputStream = http.getInputStream();
        readStream(inputStream);
        inputStream.close();
    }
}
