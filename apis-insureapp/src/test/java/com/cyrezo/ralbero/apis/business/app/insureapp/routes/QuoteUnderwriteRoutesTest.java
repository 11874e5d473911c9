/*
 * Exercises the underwriting routes and the rule checks behind /insure/quotePrice against the plan
 * that seedPlan writes before each test. Each test posts a quoteBody for a fresh order number and
 * varies one input (order number, lock, ID check digit, age, policy period) to reach one refusal,
 * or inspects through sentTo what was forwarded to /core/quotePrice. testLocalhost posts the same
 * envelope by hand because that route answers in plain text rather than the JSON that call parses.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** Underwriting (/insure/underwrit, /insure/riskUnderwrit) and the quote rules /insure/quotePrice (and the test route /insure/testLocalhost) rest on. */
class QuoteUnderwriteRoutesTest extends RoutesTestBase {

    /** An insured aged 69 (born 1957-08-29), inside the plan's 18-80. */
    static final String INSURED = "110101195708290016";

    @BeforeEach
    void plan() {
        seedPlan();
    }

    private JSONObject quote(String orderNo, String insuredId) {
        return call("/insure/quotePrice", header("quotePrice"), "quotePriceServiceRequest", quoteBody(orderNo, insuredId));
    }

    @Test
    void underwritSendsThePlanPremiumToCore() {
        JSONObject reply = call("/insure/underwrit", header("underwrit"), "policyUnderwritRequest", quoteBody(newNo("UW"), INSURED));
        // The route reports code ERR_C10002 at the outer level while the inner response head
        // carries appCode 0000, so both levels are checked.
        assertEquals(ChannelErrorCodeEnum.ERR_C10002.getKey(), reply.getString("code"), reply.toJSONString());
        assertEquals("0000", reply.getJSONObject("result").getJSONObject("policyUnderwritResponse")
                .getJSONObject("responseHead").getString("appCode"));
        JSONArray sent = sentTo("/core/quotePrice");
        // The last recorded body is this test's, read as requestBody.quotePrice.main; sumPremium
        // 100 is the plan's fixed price.
        JSONObject main = sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getJSONObject("quotePrice").getJSONObject("main");
        assertEquals(100.0, main.getDoubleValue("sumPremium"));
    }

    @Test
    void riskUnderwritAnswersWithoutCallingCore() {
        // Counting records before and after shows the call added none for /core/quotePrice; the
        // absolute count does not matter, as records build up across tests.
        int before = sentTo("/core/quotePrice").size();
        JSONObject reply = call("/insure/riskUnderwrit", header("riskUnderwrit"), "policyUnderwritRequest", quoteBody(newNo("RU"), INSURED));
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        assertEquals(before, sentTo("/core/quotePrice").size());
    }

    @Test
    void underwritWithoutOrderNumberGetsItsErrorReply() {
        // An empty order number goes out as "orderNo":"" and is refused with code 0001.
        JSONObject reply = call("/insure/underwrit", header("underwrit"), "policyUnderwritRequest", quoteBody("", INSURED));
        assertFalse(reply.getBooleanValue("success"));
        assertEquals("0001", reply.getString("code"), reply.toJSONString());
        assertEquals("第三方渠道公司保单号码或者第三方渠道公司订单号码不能为空", reply.getString("message"));
    }

    @Test
    void quotePriceRefusesAnOrderWhileItsLockIsHeld() {
        String orderNo = newNo("LK");
        // A key of USER plus the order number, set beforehand, is the lock another request on this
        // order would hold.
        redis.opsForValue().set(USER + orderNo, USER + orderNo);
        JSONObject reply = quote(orderNo, INSURED);
        assertEquals(ChannelErrorCodeEnum.ERR_C10007.getKey(), reply.getString("code"), reply.toJSONString());
        // the refused request leaves the other request's lock in place
        assertTrue(redis.hasKey(USER + orderNo));
        // Removed here by hand, since the refused request left it in place.
        redis.delete(USER + orderNo);
    }

    @Test
    void quotePriceRefusesAnInsuredIdNumberWithAWrongCheckDigit() {
        // Differs from INSURED only in its last character, the check digit.
        JSONObject reply = quote(newNo("ID"), "110101195708290017");
        assertEquals(ChannelErrorCodeEnum.ERR_C10266.getKey(), reply.getString("code"), reply.toJSONString());
        assertEquals("被保险人【被保险人】证件号【110101195708290017】不合法，请重新确认!", reply.getString("message"));
    }

    @Test
    void quotePriceRefusesAnInsuredYoungerThanThePlanAllows() {
        // born 2015-08-29: 11 years old, below the plan's minimum age of 18
        JSONObject reply = quote(newNo("AG"), "11010120150829001X");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals(ChannelErrorCodeEnum.ERR_C10366.getKey(), reply.getString("code"), reply.toJSONString());
        assertEquals("被保险人姓名【被保险人】证件号【11010120150829001X】年龄超出计划的年龄限制【18】-【80】!", reply.getString("message"));
    }

    @Test
    void quotePriceRefusesAPolicyPeriodLongerThanAYear() {
        // Moves the end date a year later, making the period two years; replace relies on
        // quoteBody still using this exact end date, otherwise the body is sent unchanged.
        String body = quoteBody(newNo("PY"), INSURED).replace("20310624235959", "20320624235959");
        JSONObject reply = call("/insure/quotePrice", header("quotePrice"), "quotePriceServiceRequest", body);
        assertFalse(reply.getBooleanValue("success"));
        assertEquals(ChannelErrorCodeEnum.ERR_C10068.getKey(), reply.getString("code"), reply.toJSONString());
        assertEquals("保险计划投保时间不能超过一年!", reply.getString("message"));
    }

    @Test
    void testLocalhostRunsTheQuoteChecksAndTellsWhetherTheOrderIsStopped() {
        assertEquals("不拦截", testLocalhost(INSURED));
        // A wrong check digit in the insured's ID number fails the quote rules.
        assertEquals("命中风控", testLocalhost("110101195708290017"));
    }

    /** TestControllerCL's /insure/testLocalhost: runs the quote checks on a whole request and answers in plain text. */
    private String testLocalhost(String insuredId) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String json = "{\"header\":" + header("quotePrice") + ",\"quotePriceServiceRequest\":" + quoteBody(newNo("LH"), insuredId) + "}";
        // Read as a raw String: the reply is one of two plain-text verdicts, not JSON.
        return rest.postForObject("/insure/testLocalhost", new HttpEntity<>(json, headers), String.class);
    }
}
