package com.weltedex.fsm.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Backend stand-in: a small working replacement of the app's server, for tests and local runs.
 * It speaks the protocol of FsmApiClient (the URLs under /api, their headers, JSON, bare-string,
 * plain-text and multipart bodies) and answers from its own state, seeded from
 * stubs/backend/seed.json: accounts, issued tokens, tasks per worker with a Timestamp that grows
 * on each change, status history, worker status, check-ins, GCM tokens and the "should update
 * location" flag. Start: main(port) on 127.0.0.1, base URL printed (the app's "fsm.api.url").
 */
public final class BackendServer {
    private static final String[] HISTORY_DATES = {"GoToClientDate", "OnWay", "WaitClientDate", "WaitingClient",
            "BeginTaskDate", "Working", "FinishTaskDate", "Completed", "CalloffTaskDate", "Rejected"};

    private final HttpServer http;
    private int minAppVersion;
    private long counter;
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>(); // by login
    private final Map<String, String> fios = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> tasks = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> history = new HashMap<>();
    private final Map<String, String> workerStatus = new HashMap<>();
    private final Map<String, Boolean> shouldUpdateLocation = new HashMap<>();
    private final Map<String, List<JSONObject>> checkins = new HashMap<>();
    private final Map<String, String> gcmTokens = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    /** An HTTP status to answer with an empty body. */
    private static final class Reply extends RuntimeException {
        final int code;

        Reply(int code) {
            this.code = code;
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        reset();
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port), state loaded from the seed. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    /** Drops all state and loads it again from stubs/backend/seed.json. */
    public synchronized void reset() {
        try {
            load(new JSONObject(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()),
                    StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read stubs/backend/seed.json", e);
        }
    }

    private void load(JSONObject seed) throws JSONException {
        for (Map<?, ?> m : new Map<?, ?>[] {accounts, fios, tokens, tasks, history, workerStatus,
                shouldUpdateLocation, checkins, gcmTokens, photos}) {
            m.clear();
        }
        requests.clear();
        counter = 0;
        minAppVersion = seed.optInt("MinAppVersion");
        JSONArray list = seed.getJSONArray("Accounts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.getJSONObject(i);
            accounts.put(a.getString("Login"), a);
            fios.put(a.getString("Id"), a.getString("FIO"));
            workerStatus.put(a.getString("Id"), a.getString("Status"));
            shouldUpdateLocation.put(a.getString("Id"), a.getBoolean("ShouldUpdateLocation"));
        }
        list = seed.getJSONArray("Tasks");
        for (int i = 0; i < list.length(); i++) {
            JSONObject t = list.getJSONObject(i);
            String[] plan = t.getString("PlanDate").split(" ");
            long when = LocalDate.now().plusDays(Integer.parseInt(plan[0])).atTime(LocalTime.parse(plan[1]))
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            t.put("PlanDate", format(new Date(when)));
            tasks.put(t.getString("Id"), t);
            history.put(t.getString("Id"), new ArrayList<JSONObject>());
            change(t, t.getString("Status"), format(new Date()), fios.get(t.getString("Worker")));
        }
    }

    private static String format(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    /** Moves a task to a status, grows its Timestamp and adds a history entry. */
    private void change(JSONObject task, String status, String date, String fio) throws JSONException {
        task.put("Status", status).put("Timestamp", ++counter);
        history.get(task.getString("Id")).add(new JSONObject().put("Date", date).put("Status", status)
                .put("UserFIO", fio));
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] in = readAll(ex);
        String path = ex.getRequestURI().getPath();
        Object reply;
        int code = 200;
        synchronized (this) {
            requests.add(ex.getRequestMethod() + " " + path);
            try {
                if (!path.startsWith("/api/")) {
                    throw new Reply(404);
                }
                reply = answer(ex, path.substring(5), in);
            } catch (Reply r) {
                code = r.code;
                reply = "";
            } catch (RuntimeException | JSONException e) {
                e.printStackTrace();
                code = 400;
                reply = "";
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (reply instanceof String ? "text/plain" : "application/json")
                + "; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buffer)) != -1; ) {
            all.write(buffer, 0, n);
        }
        return all.toByteArray();
    }

    private Object answer(HttpExchange ex, String path, byte[] in) throws JSONException {
        String version = ex.getRequestHeaders().getFirst("app-version");
        if (version != null && Integer.parseInt(version) < minAppVersion) {
            throw new Reply(406);
        }
        String body = new String(in, StandardCharsets.UTF_8);
        if (path.equals("account/login")) {
            return login(new JSONObject(body));
        }
        if (path.equals("application/valid")) {
            return "true";
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^X-access-token ", "");
        String user = tokens.get(token);
        if (user == null) {
            throw new Reply(401);
        }
        switch (path) {
            case "account/logout":
                tokens.remove(token);
                return "";
            case "user/myStatus":
                return new JSONObject().put("Status", workerStatus.get(user));
            case "user/shouldupdatelocation":
                return shouldUpdateLocation.get(user).toString();
            case "user/checkin":
                checkinList(user).add(new JSONObject(body).put("Date", format(new Date())));
                shouldUpdateLocation.put(user, false);
                return "";
            case "user/connection":
                gcmTokens.put(user, (String) new JSONTokener(body).nextValue());
                return "";
            case "user/receive":
                return "";
            case "workshift/begin":
                workerStatus.put(user, "AtWork");
                return "";
            case "workshift/end":
                workerStatus.put(user, "AtHome");
                return "";
            case "task/active":
            case "task/closed":
                JSONArray found = new JSONArray();
                for (JSONObject t : tasks.values()) {
                    String s = t.getString("Status");
                    boolean closed = s.equals("Completed") || s.equals("Done") || s.equals("Rejected");
                    if (t.getString("Worker").equals(user) && closed == path.equals("task/closed")) {
                        found.put(t);
                    }
                }
                return found;
            default:
                break;
        }
        String[] p = path.split("/");
        if (p.length != 3 || !p[0].equals("task")) {
            throw new Reply(404);
        }
        if (p[1].equals("changes")) {
            JSONArray changed = new JSONArray();
            for (JSONObject t : tasks.values()) {
                if (t.getString("Worker").equals(user) && t.getLong("Timestamp") > Long.parseLong(p[2])) {
                    changed.put(t);
                }
            }
            return new JSONObject().put("ChangedTasks", changed);
        }
        JSONObject task = tasks.get(p[1].equals("commit") ? p[2] : p[1]);
        if (task == null || !task.getString("Worker").equals(user)) {
            throw new Reply(404);
        }
        String fio = fios.get(user);
        String now = format(new Date());
        if (p[1].equals("commit")) {
            change(task, "Committed", now, fio);
            return "";
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object> form = type != null && type.startsWith("multipart/form-data")
                ? multipart(in, type) : new HashMap<String, Object>();
        JSONObject json = form.isEmpty() && body.startsWith("{") ? new JSONObject(body) : new JSONObject();
        switch (p[2]) {
            case "goto":
                change(task, "OnWay", json.getString("Date"), fio);
                return "";
            case "wait":
                change(task, "WaitingClient", json.getString("Date"), fio);
                return "";
            case "begin":
                change(task, "Working", json.getString("Date"), fio);
                return "";
            case "calloff":
                task.put("Reason", json.getString("Reason"));
                change(task, "Rejected", now, fio);
                return "";
            case "finish":
                task.put("Result", form.isEmpty() ? json.getString("Result") : form.get("Result"));
                if (form.get("File") != null) {
                    photos.put(task.getString("Id"), (byte[]) form.get("File"));
                }
                change(task, "Completed", form.isEmpty() ? json.getString("Date") : (String) form.get("Date"), fio);
                return "";
            case "history":
                if (ex.getRequestMethod().equals("GET")) {
                    return new JSONArray(history.get(task.getString("Id")));
                }
                TreeMap<String, String> stamped = new TreeMap<>();
                for (int i = 0; i < HISTORY_DATES.length; i += 2) {
                    if (form.get(HISTORY_DATES[i]) != null) {
                        stamped.put((String) form.get(HISTORY_DATES[i]), HISTORY_DATES[i + 1]);
                    }
                }
                for (String key : new String[] {"Reason", "Result"}) {
                    if (form.get(key) != null) {
                        task.put(key, form.get(key));
                    }
                }
                if (form.get("File") != null) {
                    photos.put(task.getString("Id"), (byte[]) form.get("File"));
                }
                for (Map.Entry<String, String> e : stamped.entrySet()) {
                    change(task, e.getValue(), e.getKey(), fio);
                }
                return "";
            default:
                throw new Reply(404);
        }
    }

    private JSONObject login(JSONObject req) throws JSONException {
        JSONObject a = accounts.get(req.getString("Username"));
        JSONObject res = new JSONObject().put("Success", "false");
        if (a == null || !a.getString("Password").equals(req.getString("Password"))) {
            return res.put("Error", "WrongLoginOrPassword");
        }
        if (!a.getBoolean("Active")) {
            return res.put("Error", "UserUnactive");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.getString("Id"));
        return res.put("Success", "true").put("Error", "").put("Entity", token).put("Id", a.getString("Id"))
                .put("Role", a.getString("Role")).put("FIO", a.getString("FIO"));
    }

    /**
     * Form fields as strings, file parts as bytes. The CRLF before each delimiter belongs to the
     * delimiter, not to the part.
     */
    private static Map<String, Object> multipart(byte[] in, String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        m.find();
        String[] parts = new String(in, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + m.group(1)));
        Map<String, Object> form = new HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            int split = parts[i].indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = parts[i].substring(0, split);
            String content = parts[i].substring(split + 4);
            byte[] bytes = content.substring(0, content.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            name.find();
            form.put(name.group(1), head.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
        return form;
    }

    private List<JSONObject> checkinList(String user) {
        if (!checkins.containsKey(user)) {
            checkins.put(user, new ArrayList<JSONObject>());
        }
        return checkins.get(user);
    }

    // Inspection and server-side changes, for tests.

    public synchronized String taskStatus(String taskId) {
        return tasks.get(taskId).optString("Status");
    }

    public synchronized JSONObject task(String id) {
        try {
            return new JSONObject(tasks.get(id).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized byte[] photo(String taskId) {
        return photos.get(taskId);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized String workerStatus(String userId) {
        return workerStatus.get(userId);
    }

    public synchronized String gcmToken(String userId) {
        return gcmTokens.get(userId);
    }

    public synchronized List<JSONObject> checkins(String userId) {
        return new ArrayList<>(checkinList(userId));
    }

    public synchronized void setMinAppVersion(int v) {
        minAppVersion = v;
    }

    public synchronized void setTaskStatus(String id, String status) {
        try {
            change(tasks.get(id), status, format(new Date()), "Диспетчер");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
