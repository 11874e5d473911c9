/*
 * Integration tests that boot the whole application on a random port, post real-name verification
 * requests over HTTP, and check the per-person result codes and, in the caching case, the
 * request-log rows in the database. Each test makes a fresh ID card number with newIdCard, sends
 * it through verify once or twice, and compares the results with ChannelErrorCodeEnum keys.
 */
package com.cyrezo.ralbero.apis.business.app.publicapiapp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The public API app as its own start wires it: real-name checks go through the JSF-over-HTTP client to
 * the gateway stand-in (bash stubs/start.sh), results are cached in MariaDB.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PublicApiAppTest {

    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;

    /** A valid 18-digit ID card number not used before (fresh order code). */
    static String newIdCard() {
        // Six region digits, eight birth-date digits and three random digits make 17 characters.
        // The next line keeps the first 14 and appends three new random digits, so the length
        // stays 17.
        String base = "110105" + "19850312" + String.format("%03d", ThreadLocalRandom.current().nextInt(1000));
        base = base.substring(0, 14) + String.format("%03d", ThreadLocalRandom.current().nextInt(1000));
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each of the 17 digits is multiplied by its positional weight, and the products are
        // summed.
        for (int i = 0; i < 17; i++) {
            sum += (base.charAt(i) - '0') * w[i];
        }
        // The sum modulo 11 indexes the check character: a remainder of 0 gives '1', 2 gives 'X'
        // and 10 gives '2'.
        return base + "10X98765432".charAt(sum % 11);
    }

    /**
     * Builds the head/body envelope for one person and returns the parsed JSON reply. A fresh
     * dash-free UUID gives every request its own requestId.
     */
    JSONObject verify(String idNo, String name) {
        JSONObject person = new JSONObject();
        person.put("idType", "1");
        person.put("idNo", idNo);
        person.put("name", name);
        JSONObject agency = new JSONObject();
        agency.put("agencyCode", "AC-LOCAL");
        agency.put("user", "apis-test");
        JSONObject body = new JSONObject();
        body.put("agency", agency);
        body.put("idInfoList", List.of(person));
        JSONObject head = new JSONObject();
        head.put("requestId", UUID.randomUUID().toString().replace("-", ""));
        head.put("serviceName", "realNameVerify");
        JSONObject request = new JSONObject();
        request.put("head", head);
        request.put("body", body);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("userCode", "apis-test");
        // TestRestTemplate resolves the relative path against the random port. The reply is read
        // as text and then parsed so that tests can walk it as a JSONObject.
        return JSON.parseObject(rest.postForObject("/publicApi/realNameVerify", new HttpEntity<>(request.toJSONString(), headers), String.class));
    }

    @Test
    void secondCheckOfAVerifiedPersonIsServedFromTheCache() {
        // A fresh ID keeps log rows from other tests out of the hit_type query below, and ordering
        // by id returns the rows in insert order.
        String idNo = newIdCard();
        JSONObject first = verify(idNo, "张三");
        JSONObject second = verify(idNo, "张三");

        String pass = ChannelErrorCodeEnum.ERR_C10621.getKey();
        assertEquals(pass, first.getJSONObject("body").getJSONArray("idInfoList").getJSONObject(0).getString("rsCode"));
        assertEquals(pass, second.getJSONObject("body").getJSONArray("idInfoList").getJSONObject(0).getString("rsCode"));
        // first answered by the identity service (hit type 2), second by the cache (hit type 1)
        assertEquals(List.of("2", "1"), jdbc.queryForList(
                "select hit_type from apis_busi_real_name_verification_req_log where id_card = ? order by id", String.class, idNo));
    }

    @Test
    void cachedIdAskedWithAnotherNameIsRefused() {
        String idNo = newIdCard();
        verify(idNo, "李四");
        // Uses the same ID as the call above but a different name.
        JSONObject other = verify(idNo, "王五");
        assertEquals(ChannelErrorCodeEnum.ERR_C10624.getKey(),
                other.getJSONObject("body").getJSONArray("idInfoList").getJSONObject(0).getString("rsCode"));
    }

    @Test
    void emptyIdListIsRefused() {
        // A null ID number goes into the single person entry, and the refusal is expected as a
        // head-level errorCode rather than a per-person rsCode.
        JSONObject reply = verify(null, "张三");
        assertEquals(ChannelErrorCodeEnum.ERR_C10467.getKey(), reply.getJSONObject("head").getString("errorCode"));
    }
}
