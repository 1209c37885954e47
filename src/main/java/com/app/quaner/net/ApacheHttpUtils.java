/*
 * Sends blocking HTTP POST requests to a fixed server with OkHttp and returns the response body as
 * a string. doServicePost turns a list of RequestParams into JSON with the shared Gson instance
 * and sends it as one form field; doUpload and doUploadVideo each send a single file as a
 * multipart form part to their own upload endpoint. The Cookie header value is read from
 * PreManager through MyApplication.instance. Each method builds its own client, runs the call on
 * the calling thread, and returns an empty string when the status is not successful or an
 * IOException occurs.
 */
package com.app.quaner.net;

import android.util.Log;

import com.app.quaner.MyApplication;
import com.app.quaner.utils.PreManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApacheHttpUtils {

    private static final String URL_SERVICE = "http://www.app-service.example/mobile/service";

    private static final String URL_UPLOAD = "http://www.app-service.example/mobile/html/upload";
    private static final String URL_UPLOAD_VIDEO = "http://www.app-service.example/mobile/html/uploadVideo";
    private static Gson gson = new Gson();
    private static final boolean isParams = true;


    /**
     * 提交
     */
    public static String doServicePost(ArrayList<RequestParams> paramsList, boolean cookie) {
        // Starts empty so callers get "" rather than null when the request fails.
        String result = "";

        // A new client is built per call, with a pool keeping up to 5 idle connections for 10
        // seconds and 50-second connect and read timeouts.
        OkHttpClient client = (new OkHttpClient()).newBuilder()
                .connectionPool(new ConnectionPool(5, 10, TimeUnit.SECONDS))
                .connectTimeout(50000, TimeUnit.MILLISECONDS)
                .readTimeout(50000, TimeUnit.MILLISECONDS).build();

        Log.e("发起请求", "------------------");

        FormBody.Builder builder = new FormBody.Builder();
        // The whole list travels as JSON in one form-encoded field named PACKET, e.g.
        // PACKET=[{...},{...}], so the server must unpack that field.
        builder.add("PACKET", gson.toJson(paramsList));
        Log.e("err sendPost", "sendPost" + paramsList.size());

        RequestBody formBody = builder.build();
        Request.Builder reqBuilder = new Request.Builder().url(URL_SERVICE).post(formBody);
        Log.e("err sendPost", "sendPost" + URL_SERVICE);
        // Only when cookie is true is the stored session cookie attached.
        if (cookie) {
            reqBuilder.addHeader("Cookie", PreManager.getCookie(
                    MyApplication.instance));
        }
        Request request = reqBuilder.build();

        // execute() blocks until the response arrives, so on Android this must run off the main
        // thread; try-with-resources closes the response and its body.
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status leaves result empty; the body is read once here as a string.
            if (response.isSuccessful()) {
                result = response.body().string();
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("err response", e.getMessage());
        }

        // A length of 0 here means either failure or an empty reply; callers cannot tell which.
        Log.e("err response", "length " + result.length());
        return result;
    }

    /**
     * 上传
     */
    public static String doUpload(String filePath, boolean cookie) {
        String result = "";

        OkHttpClient client = new OkHttpClient();

        File file = new File(filePath);
        // The file's bytes are streamed with media type multipart/form-data; the part is named
        // file_1 and its filename is the full path passed in.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file_1", filePath, fileBody)
                .build();

        Request request = new Request.Builder()
                .url(URL_UPLOAD)
                .post(requestBody)
                .header("Cookie",
                        PreManager.getCookie(
                                MyApplication.instance)).
                        build();

        // Failures are handled as in doServicePost: any IOException or unsuccessful status yields
        // "".
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                result = response.body().string();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 上传视频
     */
    public static String doUploadVideo(String filePath, boolean cookie) {
        String result = "";

        OkHttpClient client = new OkHttpClient();
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file_1", filePath, fileBody)
                .build();
        // Same request shape as doUpload, sent to the video upload endpoint instead.
        Request request = new Request.Builder()
                .url(URL_UPLOAD_VIDEO)
                .post(requestBody)
                .header("Cookie",
                        PreManager.getCookie(
                                MyApplication.instance)).build();

        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                result = response.body().string();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
