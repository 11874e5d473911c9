// Stand-in for the payment gateway's signing SDK: SHA256withRSA over a canonical text of the request
// head (without its "sign" entry) and body. Keys are Base64: private key PKCS#8, public key X.509.
package com.sylarix.epay.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public final class EpaySign {

    private static final String ALGORITHM = "SHA256withRSA";
    public static final String SIGN_KEY = "sign";

    private final PublicKey publicKey;
    private final PrivateKey privateKey;
    private final boolean debug;

    private EpaySign(PublicKey publicKey, PrivateKey privateKey, boolean debug) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.debug = debug;
    }

    /** Either key may be null when only signing (private) or only verifying (public) is needed. */
    public static EpaySign newInstance(String publicKey, String privateKey, boolean debug) {
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey pub = isBlank(publicKey) ? null : kf.generatePublic(new X509EncodedKeySpec(decode(publicKey)));
            PrivateKey pri = isBlank(privateKey) ? null : kf.generatePrivate(new PKCS8EncodedKeySpec(decode(privateKey)));
            return new EpaySign(pub, pri, debug);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("invalid payment signing key: " + e.getMessage(), e);
        }
    }

    /** Signs the head and body of a gateway request; returns the Base64 signature. */
    public String requestSign(Map<String, Object> head, Map<String, Object> body) {
        if (privateKey == null) {
            throw new IllegalStateException("no private key to sign with");
        }
        try {
            Signature s = Signature.getInstance(ALGORITHM);
            s.initSign(privateKey);
            s.update(content(head, body).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(s.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("signing failed: " + e.getMessage(), e);
        }
    }

    /** True when sign is a valid signature of the head (its own "sign" entry ignored) and body. */
    public boolean verify(Map<String, Object> head, Map<String, Object> body, String sign) {
        if (publicKey == null) {
            throw new IllegalStateException("no public key to verify with");
        }
        if (isBlank(sign)) {
            return false;
        }
        try {
            Signature s = Signature.getInstance(ALGORITHM);
            s.initVerify(publicKey);
            s.update(content(head, body).getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getDecoder().decode(sign.trim()));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** The signed text: "head:" + sorted key=value pairs of the head, "|body:" + those of the body. */
    String content(Map<String, Object> head, Map<String, Object> body) {
        String text = "head:" + canonical(head) + "|body:" + canonical(body);
        if (debug) {
            System.out.println("EpaySign content: " + text);
        }
        return text;
    }

    private static String canonical(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, Object> e : new TreeMap<>(map).entrySet()) {
            Object v = e.getValue();
            if (SIGN_KEY.equals(e.getKey()) || v == null || "".equals(v)) {
                continue;
            }
            String text = v instanceof String ? (String) v
                    : v instanceof Number || v instanceof Boolean ? String.valueOf(v)
                    : JSON.toJSONString(JSON.toJSON(v), SerializerFeature.MapSortField);
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(text);
        }
        return sb.toString();
    }

    private static byte[] decode(String key) {
        return Base64.getMimeDecoder().decode(key.replaceAll("-----[A-Z ]+-----", ""));
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
