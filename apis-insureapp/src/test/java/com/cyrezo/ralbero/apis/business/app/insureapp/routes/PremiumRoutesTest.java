/*
 * Drives the two premium routes end to end through RoutesTestBase: each test seeds the fixed-price
 * plan, posts a quote body under a fresh order number, and reads the priced reply. The calculate
 * test checks the total and each insured's premium. The asynchronous test first fixes the
 * channel's business flag, then checks the generated policy number and the message-queue log row
 * written for the order.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Premiums: /insure/calculate prices each insured by the plan; /insure/asyncQuotePrice prices and numbers at once,
 * the order itself goes on through the message queue.
 */
class PremiumRoutesTest extends RoutesTestBase {

    @Test
    void calculatePricesEveryInsuredByThePlan() {
        seedPlan();
        String orderNo = newNo("CA");
        String insured = "{\"insuredIDCache\":\"%s\",\"insuredName\":\"%s\",\"insuredType\":\"20\",\"birthday\":\"19570829000000\"}";
        // The replace puts planCode and a two-entry insuredList first inside quotePrice; the
        // trailing comma is needed because the existing main member follows. If quoteBody ever
        // stops containing that exact opening, the body goes out unchanged.
        String body = quoteBody(orderNo, "110101195708290016").replace("\"quotePrice\":{", "\"quotePrice\":{\"planCode\":\"" + GOODS
                + "\",\"insuredList\":[" + String.format(insured, "1", "甲") + "," + String.format(insured, "2", "乙") + "],");
        JSONObject reply = call("/insure/calculate", header("calculate"), "policyCalculateServiceRequest", body);
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject result = reply.getJSONObject("result").getJSONObject("calculateResponse").getJSONObject("responseBody");
        // Two insureds at the plan's fixed 100 each give 200; index 1 is the second insured, 乙.
        assertEquals(200.0, result.getDoubleValue("totalPremium"));
        assertEquals(orderNo, result.getString("agencyPolicyRef"));
        assertEquals(100.0, result.getJSONArray("insuredPremiumList").getJSONObject(1).getDoubleValue("premium"));
        assertEquals("乙", result.getJSONArray("insuredPremiumList").getJSONObject(1).getString("insuredName"));
    }

    @Test
    void asyncQuotePriceAnswersThePlanPremiumAndLogsTheSentOrder() {
        seedPlan();
        // the channel's two-letter flag goes into the policy number
        jdbc.update("delete from apis_channel_configs where config_code = 'channel_business_flag' and channel_code = 'BA100465'");
        jdbc.update("insert into apis_channel_configs(config_code, channel_code, config_value, deleted) values ('channel_business_flag', 'BA100465', 'ZX', 0)");
        // Clears this channel's configuration entry in Redis so a value cached by an earlier run
        // cannot take the place of the ZX row just written.
        redis.delete("BA100465:configCode");
        String orderNo = newNo("AQ");
        JSONObject reply = call("/insure/asyncQuotePrice", header("asyncQuotePrice"), "quotePriceServiceRequest",
                quoteBody(orderNo, "110101195708290016"));
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("quotePriceServiceResponse").getJSONObject("responseBody");
        assertEquals(100.0, body.getDoubleValue("totalPremium"));
        assertEquals(orderNo, body.getString("agencyPolicyRef"));
        assertEquals("70", body.getString("policyStatus"));
        String yy = String.valueOf(java.time.Year.now().getValue()).substring(2);
        // Expected shape: P, four digits, the ZX flag, the last two digits of the current year,
        // 701, then eight digits.
        assertTrue(body.getString("businessNo").matches("P\\d{4}ZX" + yy + "701\\d{8}"), body.getString("businessNo"));
        // queryForMap fails unless exactly one log row has this order number, which the fresh
        // newNo value allows.
        Map<String, Object> log = jdbc.queryForMap("select * from apis_busi_async_order_mq_log where order_no = ?", orderNo);
        assertEquals(body.getString("businessNo"), log.get("policy_no"));
        assertTrue(String.valueOf(log.get("request_content")).contains(orderNo));
    }
}
