package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import java.util.Base64;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp file download; callers treat an empty answer as a failed download.
 */
@Slf4j
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    private OkHttpUtils() {
    }

    /** GETs the file at url and returns its bytes Base64-encoded, or null when the download fails. */
    public static String getBase64EncodeByUrl(String url) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                log.error("download failed, HTTP {} from {}", response.code(), url);
                return null;
            }
            return Base64.getEncoder().encodeToString(response.body().bytes());
        } catch (Exception e) {
            log.error("download failed from {}", url, e);
            return null;
        }
    }
}
