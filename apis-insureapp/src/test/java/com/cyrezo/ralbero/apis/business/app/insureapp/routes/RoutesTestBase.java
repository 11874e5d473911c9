/*
 * Gives every route test one Spring Boot application on a random port, with the REST client and
 * the JDBC and Redis templates wired in, plus helpers that build request envelopes and seed data.
 * Tests seed rows with seedPlan or their own SQL, post through call, and read through sentTo what
 * the application forwarded to the server at apis.standin.base. Seeds delete by fixed codes before
 * inserting, while order numbers and business keys are random, so repeated runs against the same
 * database and Redis do not collide.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * Shared setup of every route test: the same @SpringBootTest as InsureAppApplicationTest, so the module builds
 * one application context (running against MariaDB, Redis, RocketMQ and the stand-in server on 8090).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class RoutesTestBase {

    /**
     * Fixed codes of the routes account, its goods and its plan; header and quoteBody send them,
     * and seedPlan writes rows under them.
     */
    static final String USER = "IA_ROUTES_USER";
    static final String GOODS = "IA-RT-GOODS";
    static final String PLAN = "IA-RT-PLAN";

    @Autowired
    TestRestTemplate rest;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    StringRedisTemplate redis;

    /**
     * Prefix plus the first 12 hex digits of a random UUID, so CA gives a 14-character number;
     * order-keyed rows, locks and log entries from other runs are unlikely to match it.
     */
    static String newNo(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /**
     * Header JSON with the key spelled bussinessType, channel BA100465 and account USER, and a
     * fresh dashed UUID as businessKey on each call.
     */
    static String header(String type) {
        return "{\"bussinessType\":\"" + type + "\",\"channelCode\":\"BA100465\",\"userCode\":\"" + USER
                + "\",\"businessKey\":\"" + UUID.randomUUID() + "\"}";
    }

    /** Posts {"header":header, field:body} to the route and returns the WebResponse. */
    JSONObject call(String route, String header, String field, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // With a null field only the header is sent, as {"header":...}.
        String json = "{\"header\":" + header + (field == null ? "" : ",\"" + field + "\":" + body) + "}";
        String reply = rest.postForObject(route, new HttpEntity<>(json, headers), String.class);
        // The reply must be a JSON object; a plain-text reply would fail to parse here.
        return JSON.parseObject(reply);
    }

    /** JSON bodies the stand-in server was sent on a path, oldest first (form and multipart bodies left out). */
    static JSONArray sentTo(String path) {
        JSONArray records = JSON.parseArray(new RestTemplate().getForObject(
                System.getProperty("apis.standin.base", "http://127.0.0.1:8090") + "/__records?path=" + path, String.class));
        JSONArray bodies = new JSONArray();
        records.forEach(r -> {
            String body = ((JSONObject) r).getString("body");
            // Only bodies starting with { or [ are parsed; null, form and multipart bodies are
            // skipped, so indexes count JSON bodies only.
            if (body != null && (body.startsWith("{") || body.startsWith("["))) {
                bodies.add(JSON.parse(body));
            }
        });
        return bodies;
    }

    /** A one-insured accident plan priced at a fixed 100 (calc method 1), ages 18-80, and the channel account. */
    void seedPlan() {
        jdbc.update("delete from apis_pfp_ration_kind where ration_code = ?", GOODS);
        jdbc.update("delete from apis_pfp_ration_clause_kind_factory where ration_code = ?", GOODS);
        jdbc.update("delete from apis_pfp_ration_main where ration_code in (?, ?)", GOODS, PLAN);
        String ration = "insert into apis_pfp_ration_main(ration_code, ration_name, product_code, product_name, ration_flag,"
                + " relate_ration_code, valid_status, deleted, class_code, customer_type, ration_version, ration_type,"
                + " ration_rate_type, valid_date, invalid_date, payment_type, appli_relation, age_min, age_max)"
                + " values (?, ?, '2701', '测试险种', ?, ?, 1, 0, '07', 1, 1, '1', '02', '2020-01-01', '2099-12-31', '01', '01,02,03', '18', '80')";
        jdbc.update(ration, GOODS, "路由测试商品", "2", PLAN);
        jdbc.update(ration, PLAN, "路由测试方案", "1", null);
        // Exactly one GOODS row exists after the delete, as queryForObject requires.
        Long rationId = jdbc.queryForObject("select id from apis_pfp_ration_main where ration_code = ?", Long.class, GOODS);
        jdbc.update("insert into apis_pfp_ration_kind(ration_id, ration_code, ration_version, valid_status, deleted, clause_code,"
                + " kind_code, kind_name, amount, premium, rate, calculate_ind) values (?, ?, 1, 1, 0, 'C01', 'K01', '意外身故', 100000, 100, 1, 1)",
                rationId, GOODS);
        // One factor for insured type 20, days 1 to 366, with base premium 100 and config 1, which
        // the tests see as 100 per insured.
        jdbc.update("insert into apis_pfp_ration_clause_kind_factory(ration_id, ration_code, ration_version, valid_status, deleted,"
                + " clause_code, kind_code, gd_insured_type, gd_start_day, gd_end_day, gd_base_premium, gd_premium_config)"
                + " values (?, ?, 1, 1, 0, 'C01', 1, '20', 1, 366, 100, '1')", rationId, GOODS);
        jdbc.update("delete from apis_pfs_insured_type where insured_type = '20'");
        // Insured type 20 covers ages 18 to 80, the same range as the plan.
        jdbc.update("insert into apis_pfs_insured_type(insured_type, insured_name, age_from, age_to, deleted) values ('20', '成人', 18, 80, 0)");
        // Account details go into the Redis hash channel:user:USER one field at a time, so other
        // fields in the hash stay.
        redis.opsForHash().put("channel:user:" + USER, "user_name", USER);
        redis.opsForHash().put("channel:user:" + USER, "com_code", "3200");
        redis.opsForHash().put("channel:user:" + USER, "handler_code", "H001");
        redis.opsForHash().put("channel:user:" + USER, "operate_code", "OP001");
    }

    /** The quotePrice/underwriting body (one insured of the given ID number) for a new order number. */
    static String quoteBody(String orderNo, String insuredId) {
        // inputDate is the current time in the request date pattern; the start and end dates are
        // fixed, one second short of a year apart, and sumPremium matches the plan's 100.
        String inputDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        // birthday is characters 6 to 13 of the ID number followed by 000000, so insuredId must be
        // at least 14 characters long.
        return "{\"requestBody\":{\"quotePrice\":{"
                + "\"main\":{\"orderNo\":\"" + orderNo + "\",\"inputDate\":\"" + inputDate + "\","
                + "\"startDate\":\"20300625000000\",\"endDate\":\"20310624235959\",\"sumPremium\":\"100.00\",\"sumQuantity\":\"1\"},"
                + "\"appliClient\":[{\"insuredType\":\"1\",\"insuredName\":\"投保人\",\"identifyType\":\"01\","
                + "\"identifyNumber\":\"110101199006220011\",\"mobile\":\"13800000000\"}],"
                + "\"sales\":{\"agentCode\":\"BA100465\"},"
                + "\"coverage\":{\"itemList\":[{\"goodsCode\":\"" + GOODS + "\"}],"
                + "\"insuredIdvList\":[{\"insuredIDCache\":\"1\",\"identifyType\":\"01\",\"identifyNumber\":\"" + insuredId + "\","
                + "\"insuredType\":\"20\",\"insuredName\":\"被保险人\",\"birthday\":\"" + insuredId.substring(6, 14) + "000000\",\"relationToAppnt\":\"03\"}]}}}}";
    }
}
