/*
 * Sends blocking GET requests through one shared OkHttp client and returns the response body as
 * text, turning any non-2xx status into an IOException that names the status code and URL.
 */
package com.cyrezo.ralbero.apis.adminapp.utils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpUtils {

    /**
     * A single client serves every call; a connect taking over 10 seconds or a read stalling over
     * 30 seconds fails the call with an IOException.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    /** GET url, returns the body text; a non-2xx status is an error. */
    public static String getJson(String url) throws IOException {
        Request request = new Request.Builder().url(url).header("Accept", "application/json").get().build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            // Answers null when the response has no body.
            return response.body() == null ? null : response.body().string();
        }
    }
}
