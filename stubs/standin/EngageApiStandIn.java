package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the Engage API server, which can't be had here: a small working replacement that
 * serves, on this machine, only the calls the app makes, from the JSON data file beside it
 * (engage-api-data.json). Sign-in hands out a fresh token, sign-out ends the one it is sent with,
 * and every api/ call needs a live one.
 * Task due dates are kept in the data file as days from today. Submitted interviews are kept in
 * memory for as long as the stand-in runs.
 */
public class EngageApiStandIn {

    private static final Pattern EDIT = Pattern.compile("api/tasks/(\\d+)/edit\\.json");
    private static final Pattern PATCH = Pattern.compile("api/tasks/(\\d+)");

    private final JSONObject data;
    /** token → signed-in user */
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private HttpServer server;

    public EngageApiStandIn(Path dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
    }

    /** Serves on the loopback address; port 0 takes a free one. Returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, null);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** Ends every session, as a period of inactivity does on the real server. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** How many tokens are still live; sign-out ends the one it is sent with. */
    public synchronized int liveSessions() {
        return sessions.size();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Matcher edit = EDIT.matcher(path);
        Matcher patch = PATCH.matcher(path);

        if (method.equals("POST") && path.equals("users/sign_in.json")) {
            signIn(exchange);
            return;
        }
        if (method.equals("DELETE") && path.equals("users/sign_out.json")) {
            sessions.remove(exchange.getRequestHeaders().getFirst("Authorization"));
            send(exchange, 204, null);
            return;
        }
        JSONObject user = sessions.get(exchange.getRequestHeaders().getFirst("Authorization"));
        if (path.startsWith("api/") && user == null) {
            send(exchange, 401, new JSONObject().put("error", "You need to sign in before continuing."));
        } else if (method.equals("GET") && path.equals("api/tasks.json")) {
            send(exchange, 200, new JSONObject().put("tasks", tasks(query.get("due"), query.get("search"))));
        } else if (method.equals("GET") && edit.matches()) {
            JSONObject task = findTask(Long.parseLong(edit.group(1)));
            if (task == null) {
                send(exchange, 404, null);
            } else if (task.getString("employee_name").equals(user.getString("name"))) {
                send(exchange, 422, new JSONObject().put("error", "You cannot edit your own task."));
            } else {
                send(exchange, 200, new JSONObject().put("task", fullTask(task)));
            }
        } else if (method.equals("PATCH") && patch.matches()) {
            JSONObject task = findTask(Long.parseLong(patch.group(1)));
            if (task == null) {
                send(exchange, 404, null);
                return;
            }
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject answers = body.getJSONObject("return_to_work_interview");
            JSONObject stored = task.optJSONObject("answers");
            if (stored == null) {
                stored = new JSONObject();
                task.put("answers", stored);
            }
            for (Iterator<String> keys = answers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("id")) {
                    stored.put(key, answers.get(key));
                }
            }
            send(exchange, 200, new JSONObject().put("task", fullTask(task)));
        } else if (method.equals("GET") && path.equals("api/absence_causes.json")) {
            String term = query.getOrDefault("search", "").toLowerCase();
            JSONArray causes = new JSONArray();
            JSONArray all = data.getJSONArray("absence_causes");
            for (int i = 0; i < all.length(); i++) {
                JSONObject cause = all.getJSONObject(i);
                if (cause.getString("name").toLowerCase().contains(term)
                        || cause.getString("category").toLowerCase().contains(term)) {
                    causes.put(cause);
                }
            }
            send(exchange, 200, new JSONObject().put("absence_causes", causes));
        } else if (method.equals("GET") && path.equals("api/absence_causes/authorised.json")) {
            send(exchange, 200, new JSONObject().put("absence_causes", data.getJSONArray("authorised_absence_causes")));
        } else {
            send(exchange, 404, null);
        }
    }

    private void signIn(HttpExchange exchange) throws IOException, JSONException {
        JSONObject credentials = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("user");
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("email").equals(credentials.optString("email"))
                    && user.getString("password").equals(credentials.optString("password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                exchange.getResponseHeaders().set("Authorization", token);
                send(exchange, 200, new JSONObject().put("email", user.getString("email")).put("name", user.getString("name")));
                return;
            }
        }
        send(exchange, 401, new JSONObject().put("error", "Invalid email or password."));
    }

    /** The task list rows, kept by due (overdue, today, future) and by name search when given. */
    private JSONArray tasks(String due, String search) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray all = data.getJSONArray("tasks");
        for (int i = 0; i < all.length(); i++) {
            JSONObject task = all.getJSONObject(i);
            int days = task.getInt("due_in_days");
            if (("overdue".equals(due) && days >= 0) || ("today".equals(due) && days != 0) || ("future".equals(due) && days <= 0)) {
                continue;
            }
            if (search != null && !task.getString("employee_name").toLowerCase().contains(search.toLowerCase())) {
                continue;
            }
            rows.put(new JSONObject().put("id", task.getLong("id"))
                    .put("employee_name", task.getString("employee_name"))
                    .put("due_date", dueDate(task)));
        }
        return rows;
    }

    private JSONObject findTask(long id) throws JSONException {
        JSONArray all = data.getJSONArray("tasks");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The task as edit.json gives it: its interview holds every key, null where unanswered. */
    private JSONObject fullTask(JSONObject task) throws JSONException {
        JSONObject interview = new JSONObject(data.getJSONObject("return_to_work_interview").toString());
        interview.put("id", task.getLong("id"));
        interview.put("reported_absence_cause_id", task.getJSONObject("absence").getLong("absence_cause_id"));
        JSONObject answers = task.optJSONObject("answers");
        if (answers != null) {
            for (Iterator<String> keys = answers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                interview.put(key, answers.get(key));
            }
        }
        return new JSONObject()
                .put("id", task.getLong("id"))
                .put("employee_name", task.getString("employee_name"))
                .put("due_date", dueDate(task))
                .put("return_to_work_interview", interview)
                .put("absence", task.getJSONObject("absence"))
                .put("company", task.getJSONObject("company"))
                .put("related_absences", task.getJSONArray("related_absences"))
                .put("further_actions", data.getJSONArray("further_actions"))
                .put("medical_advice_categories", data.getJSONArray("medical_advice_categories"));
    }

    private static String dueDate(JSONObject task) throws JSONException {
        return LocalDate.now().plusDays(task.getInt("due_in_days")).toString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
