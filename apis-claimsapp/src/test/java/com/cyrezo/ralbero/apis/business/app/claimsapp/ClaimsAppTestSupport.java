package com.cyrezo.ralbero.apis.business.app.claimsapp;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.client.RestTemplate;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The app as its own start wires it, against MariaDB, Redis, RocketMQ and the stand-in server
 * (bash stubs/start.sh). Each test makes its own numbers, so tests do not share rows.
 */
@SpringBootTest(classes = ClaimsAppApplication.class)
@AutoConfigureMockMvc
abstract class ClaimsAppTestSupport {

    /** The stand-in server (apis.standin.base, as the app reads it). */
    static final String STANDIN = System.getProperty("apis.standin.base", "http://127.0.0.1:8090");

    static {
        // no Apollo config server here: local mode, the app's own yml
        System.setProperty("env", "Local");
    }

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbc;

    final RestTemplate rest = new RestTemplate();

    static String uid(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /** POSTs the JSON body to a route of the app and parses the WebResponse answered. */
    JSONObject call(String path, Object body) throws Exception {
        String text = mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(text);
    }

    static JSONObject header(String bussinessType, String userCode, String channelCode) {
        return obj("bussinessType", bussinessType, "userCode", userCode, "channelCode", channelCode, "businessKey", uid("BK"));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONArray arr(Object... items) {
        return new JSONArray(Arrays.asList(items));
    }

    static JSONObject registRequest(String user, String transId, String policyNo, String preRegistFlag) {
        JSONObject body = obj("preRegistFlag", preRegistFlag, "policyNo", policyNo, "damageTime", new Date().getTime() - 3600_000L,
                "reportorName", "张三", "reportorPhone", "13800000000", "damageCode", "9999", "nationFlag", "1",
                "damageArea", "北京市", "currency", "RMB", "reportedLoss", "200.50", "damageResult", "07", "reportType", "14");
        return obj("header", header("claimRegist", user, "CH01"),
                "claimRegistRequest", obj("head", obj("user", user, "transID", transId), "body", body));
    }

    void channelConfig(String userCode, String channelCode, String configCode, String value) {
        jdbc.update("insert into apis_channel_configs (user_code, channel_code, config_code, config_value, deleted, create_time)"
                + " values (?, ?, ?, ?, 0, now())", userCode, channelCode, configCode, value);
    }

    /** What the stand-in server was sent on paths starting with the prefix, oldest first. */
    List<JSONObject> sent(String pathPrefix) {
        String text = rest.getForObject(STANDIN + "/__records?path={p}", String.class, pathPrefix);
        return JSON.parseArray(text, JSONObject.class);
    }

    /** The last request the stand-in got on the prefix whose body contains the text, or null. */
    JSONObject sentWith(String pathPrefix, String text) {
        List<JSONObject> records = sent(pathPrefix);
        for (int i = records.size() - 1; i >= 0; i--) {
            String body = records.get(i).getString("body");
            if (body != null && body.contains(text)) {
                return records.get(i);
            }
        }
        return null;
    }

    static <T> T await(Supplier<T> probe, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        T value = probe.get();
        while ((value == null || Boolean.FALSE.equals(value)) && System.currentTimeMillis() < end) {
            Thread.sleep(300);
            value = probe.get();
        }
        return value;
    }
}
