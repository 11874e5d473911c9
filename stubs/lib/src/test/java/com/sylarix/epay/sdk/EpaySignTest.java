package com.sylarix.epay.sdk;

import org.junit.jupiter.api.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EpaySignTest {

    @Test
    void signatureVerifiesAndTamperingIsRejected() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        KeyPair kp = g.generateKeyPair();
        String pub = Base64.getEncoder().encodeToString(kp.getPublic().getEncoded());
        String pri = Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded());

        Map<String, Object> head = new HashMap<>();
        head.put("systemCode", "APIS");
        head.put("sign", "");
        Map<String, Object> body = new HashMap<>();
        body.put("amount", "100.00");
        Map<String, Object> nested = new LinkedHashMap<>();
        nested.put("b", 2);
        nested.put("a", 1);
        body.put("policy", nested);

        String sign = EpaySign.newInstance(null, pri, false).requestSign(head, body);
        head.put("sign", sign); // the gateway sees the head with the sign filled in
        EpaySign verifier = EpaySign.newInstance(pub, null, false);
        assertTrue(verifier.verify(head, body, sign));

        body.put("amount", "0.01");
        assertFalse(verifier.verify(head, body, sign));
    }
}
