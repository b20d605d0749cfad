/*
 * Stand-in for the portal's server and the update server, which can't be had here: a small HTTP
 * server on 127.0.0.1 for runs and tests. It serves the answers in portal-data.json by path,
 * the update APK, and echoes what the page's proxied requests send.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PortalServer implements AutoCloseable {
    /** Every request seen, as "METHOD /path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The last request body received. */
    public volatile String lastBody = "";
    /** What *.wav paths serve (the player's tests set it), and the last X-Test header seen. */
    public volatile byte[] media = new byte[0];
    public volatile String lastXTest;

    private final HttpServer server;
    private final JSONObject data;

    public PortalServer() throws IOException {
        try (InputStream in = PortalServer.class.getResourceAsStream("/portal-data.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's address, for the domain and update-server settings: http://127.0.0.1:PORT */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " /" + path + (query == null ? "" : "?" + query));
        byte[] body = readAll(exchange.getRequestBody());
        lastBody = new String(body, StandardCharsets.UTF_8);
        lastXTest = exchange.getRequestHeaders().getFirst("X-Test");
        String key = query == null ? path : path + "?" + query;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.equals("echo")) {
            // The proxy's echo: method, headers asked for by the page, and the body.
            JSONObject echo = new JSONObject();
            try {
                echo.put("method", exchange.getRequestMethod());
                echo.put("x-test", String.valueOf(exchange.getRequestHeaders().getFirst("X-Test")));
                echo.put("body", lastBody);
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            answer = echo.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith(".wav")) {
            answer = media;
            type = "audio/wav";
        } else if (path.endsWith(".apk")) {
            answer = data.optString("apk").getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else if (data.has(key) || data.has(path)) {
            Object value = data.has(key) ? data.opt(key) : data.opt(path);
            if (value instanceof String) {
                type = "text/html; charset=utf-8";
            }
            answer = value.toString().replace("{server}", address()).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            answer = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
