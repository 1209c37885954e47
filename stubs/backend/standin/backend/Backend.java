/*
 * Stand-in for the app's server (it can't be had): a small HTTP server on a loopback port that
 * keeps its state in memory. It answers the requests the app posts to /mobile/service, takes
 * uploads and serves them back, serves the web pages the app links to, and carries the chat. Tests
 * and the run command start it and point the JVM's http proxy at it, so the URLs in the app stay
 * as they are.
 *
 * Wire format: the app posts the form field PACKET, a JSON list holding one request
 * {action, info, invoker, page, pageSize}; the answer is one JSON object
 * {success, message, errorCode, invoker, info}, where info is a list.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Backend {

    private static Backend running;

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Random random = new Random();
    private final HttpServer server;
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final Map<String, Object> modules = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Code and the time it was issued, per phone and purpose. */
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    /** How long an SMS code stays good. */
    static final long SMS_CODE_MILLIS = 5 * 60 * 1000;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    /** Runs the backend on its own: the port is the first argument (default 8080). */
    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on 127.0.0.1:" + backend.getPort());
    }

    /** Starts the one backend of this JVM (once) on a free port and points the http proxy at it. */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.getPort()));
            System.setProperty("http.nonProxyHosts", "");
        }
        return running;
    }

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        new AccountModule(this);
        Modules.registerAll(this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // ---- what the modules use ----

    /** An action of /mobile/service; its name is the request's action. */
    public interface Action {
        /** Returns the info list (a single object is wrapped, null is empty), or throws Refusal. */
        Object run(Call call) throws Refusal;
    }

    /** Another path the backend answers, such as the chat's. */
    public interface Route {
        void handle(HttpExchange exchange, byte[] body) throws IOException;
    }

    public void action(String name, Action action) {
        actions.put(name, action);
    }

    public void route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
    }

    public void module(Object module) {
        modules.put(module.getClass().getSimpleName(), module);
    }

    @SuppressWarnings("unchecked")
    public <T> T module(Class<T> type) {
        return (T) modules.get(type.getSimpleName());
    }

    public AccountModule accounts() {
        return module(AccountModule.class);
    }

    public String sessionUser(String session) {
        return session == null ? null : sessions.get(session);
    }

    String openSession(String userId) {
        String session = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        sessions.put(session, userId);
        return session;
    }

    void closeSessionsOf(String userId) {
        sessions.values().removeIf(userId::equals);
    }

    /** Issues a new 6-digit SMS code for the phone and purpose (an SMS gateway is not rebuilt). */
    String issueSmsCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
        return code;
    }

    /**
     * Uses up the code; false when it is not the one last issued for the phone and purpose, or
     * when it has expired.
     */
    boolean checkSmsCode(String mobile, String type, String code) {
        String[] issued = smsCodes.get(mobile + "/" + type);
        if (issued == null || !issued[0].equals(code)) {
            return false;
        }
        smsCodes.remove(mobile + "/" + type);
        return System.currentTimeMillis() - Long.parseLong(issued[1]) <= SMS_CODE_MILLIS;
    }

    /** The code last issued for the phone and purpose: what the user would read in the SMS. */
    public String smsCode(String mobile, String type) {
        String[] issued = smsCodes.get(mobile + "/" + type);
        return issued == null ? null : issued[0];
    }

    /** Makes the code of the phone and purpose as old as the given age (a test's clock). */
    public void ageSmsCode(String mobile, String type, long millis) {
        String[] issued = smsCodes.get(mobile + "/" + type);
        issued[1] = String.valueOf(Long.parseLong(issued[1]) - millis);
    }

    /**
     * Keeps bytes as a served file and returns its relative url, as the app stores it; the app shows
     * it under http://www.media-site.example/res/.
     */
    public String storeFile(String name, byte[] data) {
        String url = "upload/" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
        files.put("/" + url, data);
        return url;
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A time as the app's beans carry it: epoch milliseconds as text. */
    public String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/mobile/service")) {
                service(exchange, body);
            } else if (path.equals("/mobile/html/upload") || path.equals("/mobile/html/uploadVideo")) {
                upload(exchange, body);
            } else if (files.containsKey(path.replaceFirst("^/res/", "/"))) {
                reply(exchange, HttpURLConnection.HTTP_OK, "application/octet-stream", files.get(path.replaceFirst("^/res/", "/")));
            } else if (path.endsWith(".php")) {
                page(exchange, path);
            } else {
                for (Map.Entry<String, Route> route : routes.entrySet()) {
                    if (path.startsWith(route.getKey())) {
                        route.getValue().handle(exchange, body);
                        return;
                    }
                }
                reply(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void service(HttpExchange exchange, byte[] body) throws IOException {
        String packet = formField(new String(body, StandardCharsets.UTF_8), "PACKET");
        JsonArray requests = JsonParser.parseString(packet).getAsJsonArray();
        JsonObject request = requests.get(0).getAsJsonObject();
        Call call = new Call(this, request, cookieSession(exchange));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("invoker", call.invoker);
        Action action = actions.get(call.action);
        try {
            if (action == null) {
                throw new Refusal("未知请求 " + call.action);
            }
            Object info = action.run(call);
            answer.put("success", true);
            answer.put("message", "ok");
            answer.put("errorCode", "0");
            answer.put("info", info == null ? Collections.emptyList() : info instanceof List ? info : Collections.singletonList(info));
        } catch (Refusal refusal) {
            answer.put("success", false);
            answer.put("message", refusal.getMessage());
            answer.put("errorCode", refusal.code);
            answer.put("info", Collections.emptyList());
        }
        json(exchange, answer);
    }

    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        int partStart = raw.indexOf(boundary);
        int headerEnd = raw.indexOf("\r\n\r\n", partStart);
        int partEnd = raw.indexOf("\r\n" + boundary, headerEnd);
        String headers = raw.substring(partStart, headerEnd);
        String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        byte[] data = raw.substring(headerEnd + 4, partEnd).getBytes(StandardCharsets.ISO_8859_1);
        String url = storeFile(fileName, data);
        json(exchange, map("success", true, "message", "ok", "errorCode", "0", "invoker", null,
                "info", Collections.singletonList(map("url", url, "fileName", fileName))));
    }

    private void page(HttpExchange exchange, String path) throws IOException {
        String title = path.contains("ysxy") ? "隐私政策" : path.contains("xieyi") ? "服务协议" : "帮助";
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + title + "的全文由运营方提供。</p></body></html>";
        reply(exchange, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private String cookieSession(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("SESSION")) {
                return pair[1];
            }
        }
        return null;
    }

    public void json(HttpExchange exchange, Object answer) throws IOException {
        reply(exchange, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "[]";
    }

    static List<Object> list(Iterable<?> items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }
}
