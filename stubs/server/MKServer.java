// Stand-in for the game's backend server (the SDK's host, MKConstants.HOSTNAME): a small working
// replacement on com.sun.net.httpserver, state in memory, data from stubs/server/settings.json.
// This file is the HTTP side (forms in, JSON out, tiny HTML pages); MKBackend holds the state
// and answers every path (its header documents the answer shapes and error codes).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MKServer {

    public static final String DEFAULT_SETTINGS = "stubs/server/settings.json";

    private final HttpServer http;
    private MKBackend backend;

    private MKServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on 127.0.0.1:port (0 = a free port), settings from -Dmk.server.settings or the default. */
    public static MKServer start(int port) {
        String settingsPath = System.getProperty("mk.server.settings", DEFAULT_SETTINGS);
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            MKServer server = new MKServer(http);
            // "{base}" in the settings file stands for this server's own address.
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            String text = new String(Files.readAllBytes(Paths.get(settingsPath)), StandardCharsets.UTF_8);
            server.backend = new MKBackend(new JSONObject(text.replace("{base}", base)));
            http.createContext("/", server::exchange);
            http.setExecutor(null); // requests run one by one on the server's own thread
            http.start();
            log("listening on " + base + " (settings " + settingsPath + ")");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException("bad settings file " + settingsPath + ": " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The live settings: a change shows in the next answers. */
    public JSONObject settings() {
        return backend.settings;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /** What the server has written to its log, e.g. the mailed codes. */
    public static final List<String> LOG = new java.util.concurrent.CopyOnWriteArrayList<>();

    static void log(String line) {
        LOG.add(line);
        System.out.println("[mk-server] " + line);
    }

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/page/")) {
                page(ex, path);
                return;
            }
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JSONObject answer = checkSign(form) ? backend.handle(path, form) : MKBackend.fail(2, "sign error");
            if (answer == null) {
                send(ex, 404, "application/json", "{\"error\":404,\"msg\":\"no such path\"}");
                log(path + " -> 404");
                return;
            }
            log(path + " uuid=" + form.getOrDefault("uuid", "") + " -> error " + answer.optInt("error"));
            send(ex, 200, "application/json", answer.toString());
        } catch (Exception e) {
            log("failure on " + ex.getRequestURI() + ": " + e);
            try {
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    /**
     * Policy, community, survey and captcha links of the settings file point here. The captcha
     * link's "/show" is a plain stand-in for the picture check: two buttons that call the
     * screen's bridge, "callback" with a ticket and randstr made here, or "cancelcallback".
     */
    private void page(HttpExchange ex, String path) throws IOException {
        String captcha = URI.create(backend.settings.optJSONObject("game_other_cfg").optString("pic_verify_url")).getPath();
        if (path.equals(captcha + "/show")) {
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String bridge = "window.MKJsCodeVerify['";
            String ticket = md5(UUID.randomUUID().toString());
            String randstr = UUID.randomUUID().toString().substring(0, 8);
            send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>captcha</title></head><body>"
                    + "<button onclick=\"" + bridge + query.get("callback") + "'](JSON.stringify({ticket: '" + ticket + "', randstr: '" + randstr + "'}))\">Pass</button>"
                    + "<button onclick=\"" + bridge + query.get("cancelcallback") + "']()\">Cancel</button></body></html>");
            return;
        }
        String title = path.substring(6).replaceAll("[^A-Za-z0-9/._-]", "");
        send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>Example page of the stand-in game server.</p></body></html>");
    }

    /**
     * The SDK signs each form: md5 of the values in key order (sign left out) followed by the
     * game key (login paths) or game secret (pay paths). A mismatch is logged; it refuses the
     * request (error 2) only when settings "game.check_sign" is true.
     */
    private boolean checkSign(Map<String, String> form) {
        JSONObject game = backend.settings.optJSONObject("game");
        if (game == null || !form.containsKey("sign")) {
            return game == null || !game.optBoolean("check_sign");
        }
        List<String> keys = new ArrayList<>(form.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder values = new StringBuilder();
        for (String k : keys) {
            values.append(form.get(k));
        }
        for (String secret : new String[]{game.optString("game_key"), game.optString("game_secret")}) {
            if (md5(values + secret).equalsIgnoreCase(form.get("sign"))) {
                return true;
            }
        }
        log("sign mismatch (game_key/game_secret differ from settings?)");
        return !game.optBoolean("check_sign");
    }

    /** md5 as lower-case hex (the sign; the backend's tokens too). */
    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
