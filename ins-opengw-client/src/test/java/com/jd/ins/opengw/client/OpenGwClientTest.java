/*
 * A fresh JDK HttpServer for each test plays the gateway. It reads the client's JSON envelope,
 * recomputes its signature and decrypts data. It then replies with a new envelope whose data holds
 * the received plaintext and whether the signature matched, encrypted and signed the same way.
 * start builds that server and an OpenGwClient aimed at it, and stop closes it after each test.
 */
package com.jd.ins.opengw.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jd.ins.opengw.client.common.BizException;
import com.jd.ins.opengw.client.common.enums.ReturnCodeEnum;
import com.jd.ins.opengw.client.entity.GatewayResponse;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A local gateway that checks the client's signed, encrypted envelope and answers with one of its
 * own, so the client must verify and decrypt it.
 */
class OpenGwClientTest {

    static final String APP_KEY = "app-1";
    static final String SECRET = "s3cret";
    static final ObjectMapper MAPPER = new ObjectMapper();

    HttpServer server;

    static String aes(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the secret's UTF-8 bytes cut or zero-padded to 16 bytes by Arrays.copyOf,
        // which gives AES-128; the 6-byte secret here gets 10 zero bytes.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(SECRET.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static String sign(String data, String serviceName, String timestamp) {
        // Joins field names and values in the fixed order appKey, data, serviceName, timestamp,
        // appends the secret, and hashes with MD5 to uppercase hex.
        return DigestUtils.md5Hex("appKey" + APP_KEY + "data" + data + "serviceName" + serviceName
                + "timestamp" + timestamp + SECRET).toUpperCase();
    }

    OpenGwClient start(boolean badReplySign) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/open/gateway", ex -> {
            ObjectNode reply = MAPPER.createObjectNode();
            try {
                JsonNode req = MAPPER.readTree(ex.getRequestBody());
                String service = req.get("serviceName").asText();
                // The handler does not enforce this result; it echoes it in the reply so the
                // round-trip test can assert that the client signed correctly.
                boolean signOk = sign(req.get("data").asText(), service, req.get("timestamp").asText())
                        .equals(req.get("sign").asText());
                String plain = aes(Cipher.DECRYPT_MODE, req.get("data").asText());
                // plain goes in unquoted, so the client's plaintext must itself be JSON: {"k":"v"}
                // gives {"got":{"k":"v"},"signOk":true}.
                String data = aes(Cipher.ENCRYPT_MODE, "{\"got\":" + plain + ",\"signOk\":" + signOk + "}");
                // The reply signs the encrypted data with the request's serviceName and a fixed
                // timestamp; badReplySign swaps in a sign that cannot match.
                reply.put("code", "0000").put("message", "ok").put("timestamp", "20240101120000").put("data", data)
                        .put("sign", badReplySign ? "BAD" : sign(data, service, "20240101120000"));
            } catch (Exception e) {
                // Any parse or decrypt failure, or a missing field, yields code 9999 with no data
                // or sign, still under HTTP 200.
                reply.put("code", "9999").put("message", e.toString());
            }
            byte[] bytes = MAPPER.writeValueAsBytes(reply);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        // No path is given here, so the round trip works only if the client posts under
        // /open/gateway.
        return new OpenGwClient("http://127.0.0.1:" + server.getAddress().getPort(), APP_KEY, SECRET,
                JacksonJsonTransfer.INSTANCE, OpenGwApacheHttpClient.INSTANCE);
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void signedCallRoundTrip() throws Exception {
        GatewayResponse response = start(false).call("ins-channel-jsf/a.B/m", Collections.singletonMap("k", "v"));
        assertEquals("0000", response.getCode());
        assertEquals("{\"got\":{\"k\":\"v\"},\"signOk\":true}", response.getData());
    }

    @Test
    void badReplySignIsRejected() throws Exception {
        OpenGwClient client = start(true);
        // Passes data as a ready JSON string instead of a map; the reply's bad sign must surface
        // as a BizException carrying the code of CHECK_SING_FAIL.
        BizException e = assertThrows(BizException.class, () -> client.call("svc", "{}"));
        assertEquals(ReturnCodeEnum.CHECK_SING_FAIL.getCode(), e.getCode());
    }
}
