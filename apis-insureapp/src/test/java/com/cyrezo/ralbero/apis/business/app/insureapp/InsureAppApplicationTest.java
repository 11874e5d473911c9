/*
 * Drives the running app over HTTP on a random port. Before each test, seed writes a priced goods
 * and plan pair with an adult insured type and the contact regexes to the database, and a channel
 * account hash to Redis. quotePrice then posts one fixed quote request, with a header the test
 * chooses, and parses the JSON reply. The success test sends a full header for the seeded account
 * and checks the premium, the proposal number and the echoed businessKey. The failure test sends
 * an empty header and checks the error code and the missing result.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The app as its own start wires it, against MariaDB, Redis, RocketMQ and the stand-in server (bash stubs/start.sh).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class InsureAppApplicationTest {

    /**
     * The goods row links to this plan through relate_ration_code, while the request's itemList
     * names only GOODS.
     */
    private static final String GOODS = "IA-TEST-GOODS";
    private static final String PLAN = "IA-TEST-PLAN";
    /**
     * Suffix of the Redis hash key channel:user:IA_TEST_USER written in seed, and the userCode of
     * the success request.
     */
    private static final String USER = "IA_TEST_USER";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    /** A one-insured accident plan priced at a fixed 100 (calc method 1), a channel account and the contact regexes. */
    @BeforeEach
    void seed() {
        // Old rows are deleted before the inserts so the seed can run again against the same
        // database. The rows keyed by the goods code are cleared before the two main rows are
        // replaced.
        jdbc.update("delete from apis_pfp_ration_kind where ration_code = ?", GOODS);
        jdbc.update("delete from apis_pfp_ration_clause_kind_factory where ration_code = ?", GOODS);
        jdbc.update("delete from apis_pfp_ration_main where ration_code in (?, ?)", GOODS, PLAN);
        // One statement serves both main rows: only code, name, ration_flag and relate_ration_code
        // are bound, and every other column is fixed, such as product 2701 and ages 0 to 80.
        String ration = "insert into apis_pfp_ration_main(ration_code, ration_name, product_code, product_name, ration_flag,"
                + " relate_ration_code, valid_status, deleted, class_code, customer_type, ration_version, ration_type,"
                + " ration_rate_type, valid_date, invalid_date, payment_type, appli_relation, age_min, age_max)"
                + " values (?, ?, '2701', '测试险种', ?, ?, 1, 0, '07', 1, 1, '1', '02', '2020-01-01', '2099-12-31', '01', '01,02,03', '0', '80')";
        // The goods row gets flag 2 and points at PLAN; the plan row gets flag 1 and no relation.
        jdbc.update(ration, GOODS, "测试商品", "2", PLAN);
        jdbc.update(ration, PLAN, "测试方案", "1", null);
        // The generated id of the goods row keys the kind and factor rows, so both inserts must
        // come after this lookup.
        Long rationId = jdbc.queryForObject("select id from apis_pfp_ration_main where ration_code = ?", Long.class, GOODS);
        // Coverage K01 under clause C01, with amount 100000 and premium 100.
        jdbc.update("insert into apis_pfp_ration_kind(ration_id, ration_code, ration_version, valid_status, deleted, clause_code,"
                + " kind_code, kind_name, amount, premium, rate, calculate_ind) values (?, ?, 1, 1, 0, 'C01', 'K01', '意外身故', 100000, 100, 1, 1)",
                rationId, GOODS);
        // Factor row for insured type 20 over days 1 to 366 with base premium 100. The request's
        // insured is of type 20 on a one-year term, so the quote falls inside this row.
        jdbc.update("insert into apis_pfp_ration_clause_kind_factory(ration_id, ration_code, ration_version, valid_status, deleted,"
                + " clause_code, kind_code, gd_insured_type, gd_start_day, gd_end_day, gd_base_premium, gd_premium_config)"
                + " values (?, ?, 1, 1, 0, 'C01', 1, '20', 1, 366, 100, '1')", rationId, GOODS);
        // Insured type 20 spans ages 18 to 80. The request's insured is 72 at the start of cover,
        // so they fall inside it.
        jdbc.update("delete from apis_pfs_insured_type where insured_type = '20'");
        jdbc.update("insert into apis_pfs_insured_type(insured_type, insured_name, age_from, age_to, deleted) values ('20', '成人', 18, 80, 0)");
        jdbc.update("delete from apis_channel_configs where config_code in"
                + " ('REG_NAME', 'REG_NAME_EN', 'REG_CONTACT_INFO', 'REG_MOBILE_NO', 'REG_CONTACT_PHONE')");
        // Regexes the contact fields are checked against by config code. For example, the mobile
        // 13800000000 matches ^1[0-9]{10}$: a 1 followed by ten digits.
        jdbc.update("insert into apis_channel_configs(config_code, config_value, deleted) values ('REG_NAME', '^.{1,60}$', 0),"
                + " ('REG_NAME_EN', '^[A-Za-z .]{1,60}$', 0), ('REG_CONTACT_INFO', '^.{1,60}$', 0),"
                + " ('REG_MOBILE_NO', '^1[0-9]{10}$', 0), ('REG_CONTACT_PHONE', '^[0-9-]{6,20}$', 0)");
        // The hash fields the channel account lookup reads for the userCode in the header. The
        // empty-header test sends no userCode, so it names no hash.
        redis.opsForHash().put("channel:user:" + USER, "user_name", USER);
        redis.opsForHash().put("channel:user:" + USER, "com_code", "3200");
        redis.opsForHash().put("channel:user:" + USER, "handler_code", "H001");
        redis.opsForHash().put("channel:user:" + USER, "operate_code", "OP001");
    }

    /**
     * Each call gets a fresh orderNo, T plus 8 UUID characters, and an inputDate of now in
     * yyyyMMddHHmmss, so repeated calls do not reuse an order number.
     */
    private JSONObject quotePrice(String header) {
        String inputDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        String body = "{\"header\":" + header + ",\"quotePriceServiceRequest\":{\"requestBody\":{\"quotePrice\":{"
                + "\"main\":{\"orderNo\":\"T" + UUID.randomUUID().toString().substring(0, 8) + "\",\"inputDate\":\"" + inputDate + "\","
                + "\"startDate\":\"20300625000000\",\"endDate\":\"20310624235959\",\"sumPremium\":\"100.00\",\"sumQuantity\":\"1\"},"
                + "\"appliClient\":[{\"insuredType\":\"1\",\"insuredName\":\"投保人\",\"identifyType\":\"01\","
                + "\"identifyNumber\":\"110101199006220011\",\"mobile\":\"13800000000\"}],"
                + "\"sales\":{\"agentCode\":\"BA100465\"},"
                + "\"coverage\":{\"itemList\":[{\"goodsCode\":\"" + GOODS + "\"}],"
                + "\"insuredIdvList\":[{\"insuredIDCache\":\"1\",\"identifyType\":\"01\",\"identifyNumber\":\"110101195708290016\","
                + "\"insuredType\":\"20\",\"insuredName\":\"被保险人\",\"birthday\":\"19570829000000\",\"relationToAppnt\":\"03\"}]}}}}}";
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // TestRestTemplate returns the body as a String without throwing on an error status, so
        // error replies are parsed too. A null body fails the next assert instead.
        String reply = rest.postForObject("/insure/quotePrice", new HttpEntity<>(body, headers), String.class);
        assertNotNull(reply);
        return JSON.parseObject(reply);
    }

    @Test
    void quotePriceIssuesAProposalThroughItsHandler() {
        // A fresh key per run lets the last assert prove that the reply header echoes this
        // request's key and not one left from an earlier run.
        String businessKey = UUID.randomUUID().toString();
        JSONObject reply = quotePrice("{\"bussinessType\":\"quotePrice\",\"channelCode\":\"BA100465\",\"userCode\":\"" + USER
                + "\",\"businessKey\":\"" + businessKey + "\"}");
        // The message argument prints the whole reply when the code differs.
        assertEquals(ChannelErrorCodeEnum.ERR_C10002.getKey(), reply.getString("code"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("quotePriceServiceResponse").getJSONObject("responseBody");
        // Premium from the plan's factor row; proposal number from the core system.
        assertEquals(100.0, body.getDoubleValue("totalPremium"));
        assertNotNull(body.getString("proposalNo"));
        assertEquals(businessKey, reply.getJSONObject("result").getJSONObject("header").getString("businessKey"));
    }

    @Test
    void quotePriceWithEmptyHeaderGetsItsErrorReply() {
        // An empty header object carries no userCode, channelCode, bussinessType or businessKey.
        JSONObject reply = quotePrice("{}");
        // No user code: the channel account lookup refuses the request.
        assertFalse(reply.getBooleanValue("success"));
        assertEquals(ChannelErrorCodeEnum.ERR_C10173.getKey(), reply.getString("code"), reply.toJSONString());
        // The error reply holds no result object at all.
        assertEquals(null, reply.get("result"));
    }
}
