package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** The shipped joint-debugging routes: court guarantee pushes and the ZYBX / high-court test routes. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TestRoutesJobsTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Sends the body as application/json and returns the raw reply text; callers parse it
     * themselves.
     */
    private String post(String route, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForObject(route, new HttpEntity<>(body, headers), String.class);
    }

    @Test
    void courtGuaranteeTestRoutePushesTheUwResultSigned() {
        String key = "DB" + UUID.randomUUID().toString().substring(0, 8);
        JSONObject reply = JSON.parseObject(post("/test/pushUwResult", "{\"cDbid\":\"" + key + "\",\"nShjg\":\"1\"}"));
        // This route reports success as code "200". The whole reply serves as the failure message.
        assertEquals("200", reply.getString("code"), reply.toJSONString());
        assertEquals(1, StandIn.records("/litigation/pushUwResult", key).size());
    }

    @Test
    void testRoutesRelayTheZybxCallAndReportAnUnknownOffLinePolicy() {
        String key = "AC" + UUID.randomUUID().toString().substring(0, 8);
        JSONObject reply = JSON.parseObject(post("/insure/accident", "{\"orderNo\":\"" + key + "\",\"url\":\"" + StandIn.BASE + "/agent/accident/" + key + "\"}"));
        // This route's success code is "0000", unlike the "200" above.
        assertEquals("0000", reply.getString("code"), reply.toJSONString());
        assertEquals(1, StandIn.records("/agent/accident/" + key, key).size());

        // No off-line order row exists for this key, so the route returns its fixed reply text
        // instead of pushing.
        assertEquals("没有找到记录", rest.getForObject("/insure/pushPolicyToHighCourt?policyNo={p}", String.class, key));
    }
}
