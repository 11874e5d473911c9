/*
 * Sends blocking GET and JSON POST requests through the OkHttp client from OkHttpUtils and returns
 * the reply body as text. Both public methods build a request and pass it to one private helper,
 * which runs it, reads the body, logs the status, and throws IOException for any status outside
 * 200–299.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Plain HTTP calls returning the reply body as text.
 */
@Component
public class HttpClientJsonUtil {

    private static final Logger log = LoggerFactory.getLogger(HttpClientJsonUtil.class);

    /**
     * The JSON text is sent encoded as UTF-8.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = OkHttpUtils.getInstance();

    /**
     * GET the url and return the body.
     */
    public String request(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        return call(request);
    }

    /**
     * POST the json text to the url and return the body.
     */
    public String requestJson(String json, String url) throws IOException {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json)).build();
        return call(request);
    }

    private String call(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            // The body must be read inside the try block, before the response is closed; with no
            // body the result is null.
            String body = response.body() == null ? null : response.body().string();
            // Every call is logged at warn level, whether or not it succeeds.
            log.warn("HTTP {} {} -> {}", request.method(), request.url(), response.code());
            if (!response.isSuccessful()) {
                // The error body read above is dropped, so the message holds only the status code
                // and the URL.
                throw new IOException("HTTP " + response.code() + " from " + request.url());
            }
            return body;
        }
    }
}
