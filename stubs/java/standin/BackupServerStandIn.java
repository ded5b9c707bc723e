// Stand-in for the cloud backup server, which can't be had here. A small HTTP server on 127.0.0.1
// that keeps, in memory, the backups the app posts, lists a system's backups and returns the one
// asked for, all built from what it was sent. It can't know the app's hidden paths, so it tells
// the requests apart by method and parameters: a GET without parameters is the reachability check,
// a POST with system_key/device/data stores a backup, a GET with system_key lists that system's
// backups and a GET with system_key and time returns that backup. Point the app at it with
// System.setProperty("lordara.backup.host", standIn.url()).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackupServerStandIn {
    /** One stored backup: the list fields the app reads, and the posted data. */
    public static final class Backup {
        public final String systemKey, device, data;
        public final long time;

        Backup(String systemKey, String device, String data, long time) {
            this.systemKey = systemKey;
            this.device = device;
            this.data = data;
            this.time = time;
        }
    }

    public final List<Backup> backups = new ArrayList<>();
    /** Refuse: answer every request with 503. Silent: take requests and never answer. */
    public volatile boolean refuse, silent;
    private HttpServer server;

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the app's host setting takes: the paths follow the slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (silent) {
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("POST")) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String key = params.get("system_key");
        String body;
        int status = 200;
        try {
            if (refuse) {
                status = 503;
                body = "";
            } else if (exchange.getRequestMethod().equals("POST")) {
                body = store(key, params.get("device"), params.get("data"));
            } else if (key == null) {
                body = "";
            } else if (params.get("time") == null) {
                body = list(key);
            } else {
                body = find(key, Long.parseLong(params.get("time")));
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = "";
        }
        if (body == null) {
            status = 404;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps a backup under the time it arrived (one second each); "1" tells the app it is stored. */
    private synchronized String store(String key, String device, String data) throws JSONException {
        new JSONObject(data);
        long time = System.currentTimeMillis() / 1000;
        for (Backup backup : backups) {
            time = Math.max(time, backup.time + 1);
        }
        backups.add(new Backup(key, device == null ? "" : device, data, time));
        return "1";
    }

    private synchronized String list(String key) throws JSONException {
        JSONArray array = new JSONArray();
        for (Backup backup : backups) {
            if (key.equals(backup.systemKey)) {
                JSONObject entry = new JSONObject();
                entry.put("Timestamp", backup.time);
                entry.put("Number of Programs", new JSONObject(backup.data).getJSONArray("Programs").length());
                entry.put("Device Name", backup.device);
                array.put(entry);
            }
        }
        return array.toString();
    }

    private synchronized String find(String key, long time) {
        for (Backup backup : backups) {
            if (key.equals(backup.systemKey) && backup.time == time) {
                return backup.data;
            }
        }
        return null;
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
