/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the client's HTTP link to the
 * chat server, the backend stand-in's /im/ paths (the JVM's http proxy sends the host there).
 * Requests and answers are JSON objects; an answer has "ok", and "error" when refused.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Carries the chat client's calls as JSON POSTs to BASE plus a path, and file transfers as raw
 * bodies, over HttpURLConnection. request builds the body from alternating key/value arguments.
 * answer turns any non-200 reply or unparsable body into an IOException, and error reads the
 * outcome from "ok" and "error". copy streams in 16 KiB chunks and reports each change of whole
 * percent to onProgress.
 */
final class ChatLink {

    static final String BASE = "http://www.app-service.example/im/";
    static final int TIMEOUT = 20000;

    private ChatLink() {
    }

    /** Builds a request from key/value pairs. */
    static JsonObject request(Object... keysAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            String key = (String) keysAndValues[i];
            if (value instanceof JsonElement) {
                json.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else {
                json.addProperty(key, value == null ? null : value.toString());
            }
        }
        return json;
    }

    static JsonObject post(String path, JsonObject request, int readTimeout) throws IOException {
        HttpURLConnection connection = open(BASE + path, readTimeout);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        return answer(connection);
    }

    /** Uploads a local file as an attachment; returns the url the server serves it under. */
    static String upload(String token, File file, EMCallBack progress) throws IOException {
        HttpURLConnection connection = open(BASE + "upload?token=" + encode(token) + "&name=" + encode(file.getName()), TIMEOUT);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setFixedLengthStreamingMode(file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
            copy(in, out, file.length(), progress);
        }
        JsonObject answer = answer(connection);
        if (error(answer) != null) {
            throw new IOException(error(answer));
        }
        return answer.get("url").getAsString();
    }

    /** Downloads a served file to the target, reporting progress in percent. */
    static void download(String url, File target, EMCallBack progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot write " + dir);
        }
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            copy(in, out, connection.getContentLengthLong(), progress);
        }
    }

    /** The error of a refused answer, or null when it succeeded. */
    static String error(JsonObject answer) {
        if (answer.has("ok") && answer.get("ok").getAsBoolean()) {
            return null;
        }
        return answer.has("error") ? answer.get("error").getAsString() : "refused";
    }

    private static HttpURLConnection open(String url, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        return connection;
    }

    private static JsonObject answer(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("bad answer", e);
        }
    }

    private static void copy(InputStream in, OutputStream out, long total, EMCallBack progress) throws IOException {
        byte[] buffer = new byte[16384];
        long done = 0;
        int last = -1;
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            done += n;
            // When the length is unknown (zero or -1), every chunk counts as 0 percent, so
            // onProgress is called once with 0.
            int percent = total > 0 ? (int) (done * 100 / total) : 0;
            if (progress != null && percent != last) {
                last = percent;
                progress.onProgress(percent, "");
            }
        }
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8");
    }
}
