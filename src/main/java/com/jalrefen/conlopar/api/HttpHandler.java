/*
 * Sends asynchronous HTTP requests with OkHttp and hands every outcome to one callback fixed at
 * construction. Each send method builds its request (multipart, form, JSON or bare GET), adds a
 * bearer Authorization header when the Session holds a non-empty token, and enqueues it. The
 * method therefore returns before the network call finishes, and results arrive on an OkHttp
 * worker thread rather than the caller's. Only the client and the callback are kept as state, so
 * one instance can send several requests, all reporting to the same callback.
 */
package com.jalrefen.conlopar.api;

import com.google.gson.JsonObject;
import com.jalrefen.conlopar.utils.FileHandler;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.utils.Session;

import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpHandler {
    /**
     * Media type given to every JSON body that postJson and putJson send.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private OkHttpClient client;
    /**
     * Receives the result of every request this instance enqueues, called from OkHttp's thread.
     */
    private Callback callback;

    private String getAuth() {
        // This method only makes sense when an user has been logged in
        return "Bearer " + Session.getInstance().getToken();
    }

    /**
     * Adapts an IRestApiCallback to OkHttp's Callback and always turns on debug logging; failures
     * are written to LogHandler before the caller's onFailure runs, while responses are passed on
     * unread.
     */
    public HttpHandler(IRestApiCallback restApiCallback) {
        this(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHandler.append(e);
                restApiCallback.onFailure(e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                restApiCallback.onResponse(response);
            }
        }, true);
    }

    public HttpHandler(Callback callback, boolean enableDebug) {
        this.callback = callback;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (enableDebug) {
            // Request bodies may carry credentials, so only headers are logged and the token is hidden
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS);
            logging.redactHeader("Authorization");
            clientBuilder.addInterceptor(logging);
        }
        client = clientBuilder.build();
    }

    /**
     * Sends params as text parts followed by one file part per FileHandler; an empty file list
     * gives a form with only the text parts.
     */
    public void postMulti(String url, HashMap<String, String> params, List<FileHandler> files) throws IOException {
        MultipartBody.Builder body= new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        for(Map.Entry<String, String> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        for(FileHandler file : files) {
            // The content type is guessed from the file name's extension; when it is unknown the
            // part gets a null media type and carries no Content-Type of its own.
            String type = URLConnection.guessContentTypeFromName(file.getFile().getName());
            MediaType mType;
            if(type != null) {
                mType =  MediaType.parse(type);
            } else {
                mType = null;
            }

            body.addFormDataPart(
                    file.getFileKey(),
                    file.getFileName(),
                    RequestBody.create(file.getFile(), mType)
            );
        }
        Request.Builder builder = new Request.Builder().url(url).post(body.build());

        // A null or empty token means nobody is logged in, so the request goes out without
        // Authorization rather than with a "Bearer null" or "Bearer " value.
        String token = Session.getInstance().getToken();
        if (token != null && !token.equals("")) {
            builder.header("Authorization", getAuth());
        }

        Request request = builder.build();
        // enqueue returns at once; network errors reach callback.onFailure instead of being thrown
        // from here.
        client.newCall(request).enqueue(callback);
    }

    public void postForm(String url, HashMap<String, String> params) throws IOException {
        FormBody.Builder formBody = new FormBody.Builder();

        for(Map.Entry<String, String> entry : params.entrySet()) {
            formBody.add(entry.getKey(), entry.getValue());
        }

        Request.Builder builder = new Request.Builder().url(url).post(formBody.build());

        String token = Session.getInstance().getToken();
        if (token != null && !token.equals("")) {
            builder.header("Authorization", getAuth());
        }

        Request request = builder.build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Serialises the whole object with toString and posts it as UTF-8 JSON.
     */
    public void postJson(String url, JsonObject json) throws IOException {
        RequestBody body = RequestBody.create(json.toString(), JSON);

        Request.Builder builder = new Request.Builder().url(url).post(body);

        String token = Session.getInstance().getToken();
        if (token != null && !token.equals("")) {
            builder.header("Authorization", getAuth());
        }

        Request request = builder.build();
        client.newCall(request).enqueue(callback);
    }

    public void putJson(String url, JsonObject json) throws IOException {
        RequestBody body = RequestBody.create(json.toString(), JSON);
        Request.Builder builder = new Request.Builder()
                .header("Authorization", getAuth())
                .url(url)
                .put(body);

        String token = Session.getInstance().getToken();
        if (token != null && !token.equals("")) {
            builder.header("Authorization", getAuth());
        }

        Request request = builder.build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Plain GET; any query parameters must already be part of url.
     */
    public void get(String url) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);

        String token = Session.getInstance().getToken();
        if (token != null && !token.equals("")) {
            builder.header("Authorization", getAuth());
        }

        Request request = builder.build();
        client.newCall(request).enqueue(callback);
    }
}
