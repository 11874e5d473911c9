/*
 * Holds one OkHttpClient with a 60 s connect timeout and a 120 s read timeout, plus static helpers
 * that use it. getSslHttpsClient derives a second client from it through newBuilder, so the
 * derived client keeps the same timeouts. The private constructor leaves only the static members.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Shared OkHttp clients and small call helpers.
 */
public class OkHttpUtils {

    private static final MediaType XML_TYPE = MediaType.parse("application/xml; charset=utf-8");

    /**
     * Clients built from this one with newBuilder share its connection pool and dispatcher.
     */
    private static final OkHttpClient INSTANCE = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build();

    private OkHttpUtils() {
    }

    public static OkHttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Whether url stands on the host (scheme, host, port) of one of the configured addresses.
     */
    public static boolean isOnHostOf(String url, String... configuredUrls) {
        // A null or unparsable url leaves target null, so every comparison fails and the result is
        // false.
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        for (String configuredUrl : configuredUrls) {
            // Each configured address must be a valid http or https URL, because a null configured
            // value would be dereferenced below.
            HttpUrl configured = HttpUrl.parse(configuredUrl);
            if (target != null && target.scheme().equals(configured.scheme()) && target.host().equals(configured.host())
                    && target.port() == configured.port()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A client that accepts any server certificate and host name (partner endpoints with private certificates).
     */
    public static OkHttpClient getSslHttpsClient() {
        try {
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            return INSTANCE.newBuilder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .hostnameVerifier((host, session) -> true)
                    .build();
        } catch (Exception e) {
            // Checked exceptions from the SSLContext setup are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * POST an XML text and return the reply body.
     */
    public static String postXml(String url, String xml) throws IOException {
        // The body is encoded with the charset named in XML_TYPE, utf-8.
        Request request = new Request.Builder().url(url).post(RequestBody.create(XML_TYPE, xml)).build();
        // The status code is not checked, so an error reply's body is returned as text;
        // try-with-resources closes the response afterwards.
        try (Response response = INSTANCE.newCall(request).execute()) {
            return response.body() == null ? null : response.body().string();
        }
    }

    /**
     * Download the file at url and return its bytes Base64-encoded.
     */
    /** Callers treat an empty result as a failed download. */
    public static String getBase64EncodeByUrl(String url) {
        // Building the request is outside the try, so a malformed url throws
        // IllegalArgumentException instead of returning null.
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = INSTANCE.newCall(request).execute()) {
            // A non-2xx status or a missing body gives null.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return Base64.getEncoder().encodeToString(response.body().bytes());
        } catch (IOException e) {
            return null;
        }
    }
}
