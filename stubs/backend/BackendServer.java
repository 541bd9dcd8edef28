// Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 that the app reaches at
// its remote-config BASE_URL. It takes the form parameters the app posts to BASE_URL + endpoint,
// answers {"status": "true", "msg": ...} from the state in BackendState, serves the pictures it
// stores and a short clip for the bots, and keeps what it would push through FCM in an outbox per user.
// Alone: javac -d /tmp/backend stubs/backend/*.java && java -cp /tmp/backend backend.BackendServer [port] [seed file]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    final HttpServer http;
    final BackendState state = new BackendState();
    final String baseUrl;
    final Map<String, Map<String, String>> lastParams = new HashMap<>();
    final Map<String, String> lastAuthorization = new HashMap<>();
    final List<String> requests = new ArrayList<>();

    /** Starts on a free port with the shipped seed (stubs/backend/seed.tsv). */
    public static BackendServer start() throws IOException {
        return start(0, null);
    }

    /** port 0 picks a free one; a null seedFile means the shipped seed. */
    public static BackendServer start(int port, String seedFile) throws IOException {
        return new BackendServer(port, seedFile);
    }

    BackendServer(int port, String seedFile) throws IOException {
        try (BufferedReader seed = openSeed(seedFile)) {
            state.load(seed);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    static BufferedReader openSeed(String seedFile) throws IOException {
        if (seedFile != null) {
            return Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8);
        }
        InputStream in = BackendServer.class.getResourceAsStream("seed.tsv");
        if (in != null) {
            return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return Files.newBufferedReader(Paths.get("stubs/backend/seed.tsv"), StandardCharsets.UTF_8);
    }

    /** Ends in "/", so baseUrl() + endpoint is what the app posts to. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** Takes (and removes) the pushes waiting for the user: the data fields of each FCM message. */
    public List<Map<String, String>> takePushes(String userId) {
        return state.takePushes(userId);
    }

    /** The parameters of the last request to the endpoint, or null if none came. */
    public synchronized Map<String, String> lastParams(String endpoint) {
        return lastParams.get(endpoint);
    }

    /** The Authorization header of the last request to the endpoint, or null if it had none. */
    public synchronized String lastAuthorization(String endpoint) {
        return lastAuthorization.get(endpoint);
    }

    /** The endpoints requested so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl : "http://" + host + "/";
            if (path.startsWith("clip/")) {
                send(exchange, 200, "audio/wav", silentWav(1));
            } else if (path.startsWith("pics/")) {
                byte[] picture = state.picture(path);
                if (picture == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, picture.length > 1 && picture[0] == (byte) 0x89 ? "image/png" : "image/jpeg", picture);
                }
            } else {
                synchronized (this) {
                    requests.add(path);
                    lastParams.put(path, params);
                    lastAuthorization.put(path, exchange.getRequestHeaders().getFirst("Authorization"));
                }
                String json = state.call(path, params, base);
                int status = json == null ? 404 : 200;
                if (json == null) {
                    json = BackendState.fail("No such endpoint: " + path);
                }
                send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    BackendState.fail(String.valueOf(e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** application/x-www-form-urlencoded, as Volley encodes getParams() (also a query string). */
    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Sends the body, or the part a single "Range: bytes=a-b" asks for. */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        int from = 0, to = body.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (status == 200 && range != null && range.startsWith("bytes=") && !type.startsWith("application/json")) {
            String[] r = range.substring(6).split("-", -1);
            if (r[0].isEmpty()) {
                from = Math.max(0, body.length - Integer.parseInt(r[1]));
            } else {
                from = Integer.parseInt(r[0]);
                if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (!type.startsWith("application/json")) exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = Math.max(0, to - from + 1);
        exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, from, length);
        }
    }

    /** A PCM WAV (16 kHz, mono, 16-bit) of silence, built here so no binary is kept in the repository. */
    static byte[] silentWav(int seconds) {
        int rate = 16000, dataSize = rate * 2 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize);
        wav.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        wav.putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2);
        wav.putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        return wav.array();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println("Backend stand-in at " + server.baseUrl());
    }
}
