/*
 * Builds the pieces of a signed request to the litigation platform: a millisecond timestamp, a
 * random string, SHA-256 digests and the header set that carries them. A caller first makes a
 * timestamp and a random string, then computes the message digest with the no-body overload and
 * the body digest with the byte-array overload from the same values, then passes all five to
 * addHeaders and hands that map to setHeaders to get OkHttp headers. Each digest call builds its
 * own MessageDigest, so nothing is shared between calls apart from the static random generator.
 */
package com.cyrezo.ralbero.coreapi.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * Signing of calls to the litigation (court guarantee) platform: every request carries the app id,
 * a timestamp, a random string, a digest of those with the app secret and a digest that also covers
 * the body bytes. Digests are lower-case hex SHA-256.
 */
public class LitigationSignUtil {

    /**
     * Header names as they go on the wire; addHeaders writes the five of them in this order.
     */
    public static final String HEADER_APP_ID = "appId";
    public static final String HEADER_TIMESTAMP = "timestamp";
    public static final String HEADER_RANDOM = "random";
    public static final String HEADER_MSG_DIGEST = "msgDigest";
    public static final String HEADER_BODY_DIGEST = "bodyDigest";

    /**
     * Alphabet of 62 letters and digits for the random string.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** milliseconds since the epoch */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Each of the length characters is drawn independently from CHARS; a length of zero or less
     * gives an empty string.
     */
    public static String getRandomStringByLength(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Digest over an empty body, so for a request without a body it equals the five-argument form
     * called with an empty array.
     */
    public static String getMsgDigest(String appId, String timestamp, String random, String appSecret) {
        return getMsgDigest(appId, timestamp, random, appSecret, new byte[0]);
    }

    /**
     * The four strings are joined with no separator before hashing, and the body bytes are hashed
     * straight after them; a null body is hashed the same as an empty one.
     */
    public static String getMsgDigest(String appId, String timestamp, String random, String appSecret, byte[] body) {
        MessageDigest md = sha256();
        md.update((appId + timestamp + random + appSecret).getBytes(StandardCharsets.UTF_8));
        md.update(body == null ? new byte[0] : body);
        return hex(md.digest());
    }

    /**
     * LinkedHashMap keeps the insertion order, so the headers come out in the order they are put
     * here.
     */
    public static Map<String, String> addHeaders(String appId, String timestamp, String random, String msgDigest, String bodyDigest) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put(HEADER_APP_ID, appId);
        headers.put(HEADER_TIMESTAMP, timestamp);
        headers.put(HEADER_RANDOM, random);
        headers.put(HEADER_MSG_DIGEST, msgDigest);
        headers.put(HEADER_BODY_DIGEST, bodyDigest);
        return headers;
    }

    public static Headers setHeaders(Map<String, String> headerMap) {
        Headers.Builder builder = new Headers.Builder();
        headerMap.forEach(builder::add);
        return builder.build();
    }

    /** SHA-256 hex of a text (used to send ID numbers hashed); null stays null */
    public static String encodeSha256(String text) {
        // The text is hashed as UTF-8 bytes, so the same text always gives the same 64-character
        // hex string.
        return text == null ? null : hex(sha256().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A new instance per call, because a MessageDigest holds state between update and digest and
     * is not safe to share across threads.
     */
    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two hex digits per byte; a negative byte such as -1 formats as "ff", so a 32-byte SHA-256
     * result becomes 64 characters.
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
