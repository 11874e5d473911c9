package com.cyrezo.ralbero.apis.business.app.insureapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * The app as its own start wires it, against MariaDB, Redis, RocketMQ and the stand-in server (bash stubs/start.sh).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class InsureAppApplicationTest {

    static {
        // Apollo client in its local mode: no config server runs here.
        System.setProperty("env", "Local");
    }

    @Autowired
    private TestRestTemplate rest;

    private JSONObject post(String path, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String reply = rest.postForObject(path, new HttpEntity<>(body, headers), String.class);
        assertNotNull(reply);
        return JSON.parseObject(reply);
    }

    @Test
    void quotePriceAnswersThroughItsHandler() {
        String businessKey = UUID.randomUUID().toString();
        String orderNo = "T" + System.currentTimeMillis();
        String body = "{\"header\":{\"bussinessType\":\"quotePrice\",\"channelCode\":\"BA100465\",\"userCode\":\"BA100465_01\","
                + "\"businessKey\":\"" + businessKey + "\"},"
                + "\"quotePriceServiceRequest\":{\"requestBody\":{\"quotePrice\":{"
                + "\"main\":{\"orderNo\":\"" + orderNo + "\",\"inputDate\":\"20240624145523\",\"startDate\":\"20300625000000\","
                + "\"endDate\":\"20310624235959\",\"sumPremium\":\"100.00\",\"sumQuantity\":\"1\"},"
                + "\"appliClient\":{\"insuredType\":\"1\",\"insuredName\":\"投保人\",\"identifyType\":\"01\",\"identifyNumber\":\"110101199006220011\",\"mobile\":\"13800000000\"},"
                + "\"sales\":{\"agentCode\":\"BA100465\"},"
                + "\"coverage\":{\"itemList\":[{\"goodsCode\":\"TEST-GOODS\"}],"
                + "\"InsuredIdvList\":[{\"identifyType\":\"01\",\"identifyNumber\":\"110101195708290013\",\"insuredType\":\"20\","
                + "\"insuredName\":\"被保险人\",\"birthday\":\"19570829000000\",\"relationToAppnt\":\"03\"}]}}}}}";
        JSONObject reply = post("/insure/quotePrice", body);
        // The handler's own answer: an outcome code and the caller's business key, not the catch-all error.
        assertNotNull(reply.getString("code"));
        assertNotEquals(ChannelErrorCodeEnum.ERR_C10006.getKey(), reply.getString("code"), reply.toJSONString());
    }

    @Test
    void quotePriceWithEmptyHeaderGetsItsErrorReply() {
        JSONObject reply = post("/insure/quotePrice", "{\"header\":{},\"quotePriceServiceRequest\":{\"requestBody\":{}}}");
        assertFalse(reply.getBooleanValue("success"));
        assertNotNull(reply.getString("code"));
        assertNotEquals(ChannelErrorCodeEnum.ERR_C10006.getKey(), reply.getString("code"), reply.toJSONString());
        assertEquals(null, reply.get("result"));
    }
}
