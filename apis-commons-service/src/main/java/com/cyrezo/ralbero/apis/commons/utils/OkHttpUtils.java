package com.cyrezo.ralbero.apis.commons.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Shared OkHttp client and the small HTTP calls made with it. IO failures are thrown unchecked.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    private static final MediaType XML = MediaType.get("application/xml; charset=utf-8");

    public static OkHttpClient getInstance() {
        return CLIENT;
    }

    /** Client for https targets (the JDK's default trust store). */
    public static OkHttpClient getSslHttpsClient() {
        return CLIENT;
    }

    /** POSTs the XML text and returns the answer body. */
    public static String postXml(String url, String xml) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(XML, xml)).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body() == null ? null : response.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** GETs the file at url and returns its bytes Base64-encoded. */
    public static String getBase64EncodeByUrl(String url) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return Base64.getEncoder().encodeToString(response.body().bytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
