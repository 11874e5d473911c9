/*
 * Drives the policy-confirm endpoint end to end over HTTP against a running app context and checks
 * its replies, database rows and Redis keys. Each test first seeds a fresh channel user, a goods
 * plan linked to a base plan, and one factor row, all tagged with a per-test run suffix. The
 * packet builder encrypts the order body under a key derived from that user's code and password.
 * The post helper sends the packet and parses the reply, which the tests decrypt with the same key
 * when they need the body.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.starter.utils.JDAZAesUtils;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import cn.hutool.core.date.DateUtil;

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
 * DD policy confirm through the app as its own start wires it (MariaDB, Redis): the body travels AES-encrypted
 * under the channel user's key, is priced from the plan's factor table and stored for the later push.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DDPolicyConfirmTest {

    static {
        // Set in a static block so the property already exists when the test class loads, before
        // Spring builds the context that reads it.
        System.setProperty("env", "Local");
    }

    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    StringRedisTemplate redis;

    String run;
    String userCode;
    String goodsCode;
    String seed;

    @BeforeEach
    void seedChannelAndPlan() {
        // The suffix keeps codes apart between tests and runs without cleanup: nanoTime modulo one
        // billion gives up to nine digits, so userCode is "DDU" followed by those digits.
        run = Long.toString(System.nanoTime() % 1000000000L);
        userCode = "DDU" + run;
        goodsCode = "DDG" + run;
        jdbc.update("insert into apis_channel_user (user_code, pwd, deleted) values (?, ?, 0)", userCode, "ddPwd" + run);
        // The channel user's attributes go into a Redis hash keyed by user code, next to the
        // database row holding the password.
        redis.opsForHash().putAll("channel:user:" + userCode, Map.of("com_code", "31000000", "operate_code", "OP" + run, "user_name", "达达"));
        // The goods row points to the base plan "DDR"+run through relate_ration_code, and the next
        // insert creates that base plan.
        jdbc.update("insert into apis_pfp_ration_main (ration_code, ration_name, ration_flag, relate_ration_code, product_code, product_name, class_code, customer_type, valid_status, deleted)"
                + " values (?, '骑手意外', '2', ?, 'P080001', '骑手意外险', '08', 1, 1, 0)", goodsCode, "DDR" + run);
        jdbc.update("insert into apis_pfp_ration_main (ration_code, ration_name, ration_flag, product_code, product_name, class_code, customer_type, valid_status, deleted)"
                + " values (?, '骑手意外方案', '1', 'P080001', '骑手意外险', '08', 1, 1, 0)", "DDR" + run);
        // The factor row carries the 25.00 premium that the tests send back as totalPremium, and a
        // day range of 1 to 400 that covers the 30-day term the packet builds.
        jdbc.update("insert into apis_pfp_ration_clause_kind_factory (ration_code, gd_premium_config, gd_base_premium, gd_start_day, gd_end_day, valid_status, deleted)"
                + " values (?, '1', 25.00, 1, 400, 1, 0)", goodsCode);
        // The same derived key encrypts every request and decrypts every reply, so it must be
        // built from the exact password stored above.
        seed = JDAZAesUtils.des3EncodeCbc(userCode, "ddPwd" + run);
    }

    JSONObject packet(String orderNo, BigDecimal totalPremium) {
        // The term runs from the start of tomorrow to the end of day start+29, which is 30
        // calendar days.
        Date start = DateUtil.beginOfDay(DateUtil.tomorrow());
        JSONObject policy = new JSONObject();
        policy.put("agencyPolicyRef", orderNo);
        policy.put("planCode", goodsCode);
        policy.put("issueDate", new Date());
        policy.put("effectiveDate", start);
        policy.put("expireDate", DateUtil.endOfDay(DateUtil.offsetDay(start, 29)));
        policy.put("groupSize", 1);
        policy.put("totalPremium", totalPremium);
        // the DD client sends its dates in Beijing time
        Date birth = Date.from(java.time.OffsetDateTime.parse("1990-03-07T00:00+08:00").toInstant());
        JSONObject holder = new JSONObject();
        holder.put("policyHolderType", "1");
        holder.put("policyHolderName", "张三");
        holder.put("phIdType", "01");
        holder.put("phIdNumber", "110105199003071239");
        holder.put("phBirthDate", birth);
        holder.put("phTelephone", "13800000000");
        JSONObject insured = new JSONObject();
        insured.put("insuredId", 1);
        insured.put("insuredName", "张三");
        insured.put("idType", "01");
        insured.put("idNumber", "110105199003071239");
        insured.put("birthDate", birth);
        insured.put("gender", "1");
        insured.put("mobile", "13800000000");
        JSONObject body = new JSONObject();
        body.put("policy", policy);
        body.put("agency", new JSONObject().fluentPut("agencyCode", "DD"));
        body.put("policyHolder", holder);
        body.put("insuredList", List.of(insured));
        JSONObject head = new JSONObject();
        head.put("requestId", "REQ" + orderNo);
        head.put("requestType", "DD-policyConfirm");
        // Only head and userCode travel in clear text; the order itself goes inside content as
        // Base64 of the encrypted JSON.
        JSONObject packet = new JSONObject();
        packet.put("head", head);
        packet.put("userCode", userCode);
        packet.put("content", JDAZAesUtils.encryptBase64(seed, body.toJSONString()));
        return packet;
    }

    JSONObject post(JSONObject packet) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The reply is read as a raw string and parsed here, so a non-JSON error page fails at
        // parsing rather than in an assertion.
        return JSON.parseObject(rest.postForObject("/TGW/DD-policyConfirm", new HttpEntity<>(packet.toJSONString(), headers), String.class));
    }

    @Test
    void confirmedOrderIsPricedNumberedAndStoredForThePush() {
        String orderNo = "DDO" + run;
        JSONObject reply = post(packet(orderNo, new BigDecimal("25.00")));
        // The whole reply is passed as the failure message so a refusal shows its error code.
        assertEquals("1", reply.getJSONObject("head").getString("responseCode"), reply.toJSONString());
        JSONObject body = JSON.parseObject(JDAZAesUtils.decryptBase64(seed, reply.getString("content")));
        String policyRef = body.getString("policyRef");
        assertTrue(policyRef.matches("P3100DD\\d{2}P08000\\d{8}"), policyRef);
        // compareTo ignores scale, so 25 and 25.00 both count as equal.
        assertEquals(0, new BigDecimal("25.00").compareTo(body.getBigDecimal("totalPremium")));
        // The stored push task is found by the returned policyRef, and status "0" is what the test
        // expects for a task that has not been pushed yet.
        assertEquals("0", jdbc.queryForObject("select push_status from apis_busi_async_task_log where push_type = 'ddPolicyConfirm' and business_key = ?",
                String.class, policyRef));

        // the same order again while the first is held: refused, lock kept
        JSONObject again = post(packet(orderNo, new BigDecimal("25.00")));
        assertEquals(ChannelErrorCodeEnum.ERR_C10007.getKey(), again.getJSONObject("head").getString("errorCode"));
    }

    @Test
    void aRepeatedOrderIsAnsweredWithThisUsersInsuredOnlyWhenAnotherUserHasTheSameOrderNumber() {
        String orderNo = "DDS" + run;
        // another channel user's stored order under the same order number, as saveOrder stores it
        jdbc.update("insert into apis_busi_async_channel_order (user_code, agency_policy_ref, status, deleted) values (?, ?, '1', 0)", "DDV" + run, orderNo);
        jdbc.update("insert into apis_busi_async_channel_order_ins (creator, agency_policy_ref, insured_id, insured_name, id_number, premium, deleted)"
                + " values (?, ?, 1, '李四', '110101199001010027', 99.00, 0)", "DDV" + run, orderNo);
        assertEquals("1", post(packet(orderNo, new BigDecimal("25.00"))).getJSONObject("head").getString("responseCode"));
        // Deleting this key, built from user code, request type and order number, releases the
        // hold set by the first post, so the repeat is handled as a repeated order rather than
        // refused with ERR_C10007.
        redis.delete(userCode + "DD-policyConfirm" + orderNo);

        JSONObject again = post(packet(orderNo, new BigDecimal("25.00")));

        assertEquals("1", again.getJSONObject("head").getString("responseCode"), again.toJSONString());
        JSONObject body = JSON.parseObject(JDAZAesUtils.decryptBase64(seed, again.getString("content")));
        // Exactly one entry, 张三, means the other user's insured row was left out of the answer.
        assertEquals(1, body.getJSONArray("insuredPremiumList").size(), body.toJSONString());
        assertEquals("张三", body.getJSONArray("insuredPremiumList").getJSONObject(0).getString("insuredName"));
    }

    @Test
    void premiumOtherThanThePlansIsRefusedAndUnlocked() {
        String orderNo = "DDX" + run;
        JSONObject reply = post(packet(orderNo, new BigDecimal("30.00")));
        assertEquals(ChannelErrorCodeEnum.ERR_C10199.getKey(), reply.getJSONObject("head").getString("errorCode"));
        // After a refusal the hold key must already be gone, so a corrected request with the same
        // order number can go through.
        assertEquals(Boolean.FALSE, redis.hasKey(userCode + "DD-policyConfirm" + orderNo));
    }

    @Test
    void contentNotUnderTheUsersKeyIsRefused() {
        JSONObject packet = packet("DDB" + run, new BigDecimal("25.00"));
        // Encrypting under a key made from a wrong password means the server cannot read content;
        // the test expects responseCode "0" and no encrypted body in the reply.
        packet.put("content", JDAZAesUtils.encryptBase64(JDAZAesUtils.des3EncodeCbc(userCode, "other"), "{}"));
        JSONObject reply = post(packet);
        assertEquals("0", reply.getJSONObject("head").getString("responseCode"));
        assertNull(reply.getString("content"));
    }
}
