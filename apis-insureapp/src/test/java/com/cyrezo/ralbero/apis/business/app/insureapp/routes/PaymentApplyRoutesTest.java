/*
 * Tests the payment routes with PAY_USER on channel BA100465 as the caller and AGENT as the
 * recharge account; both users are recreated before each test. Payment tests seed a channel order
 * at status 02 with premium 100. They find the gateway's recorded requests by a marker in the
 * body, then check the reply, the sent fields and the pay log, contract or order rows. rechargePoa
 * is sent twice with one request, and the second call must be refused with ERR_C10469.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Payment family, signed for the payment gateway: /insure/accountQuery, /insure/paymentApply, /insure/renewalContract; and /insure/rechargePoa. */
class PaymentApplyRoutesTest extends RoutesTestBase {

    private static final String PAY_USER = "IA_PAYAPPLY_USER";
    private static final String AGENT = "IA_PAYAPPLY_AGENT";

    @BeforeEach
    void seedUsers() {
        jdbc.update("delete from apis_channel_user where user_code in (?, ?)", PAY_USER, AGENT);
        // PAY_USER is on channel BA100465; AGENT is on AG-PAY-01 with make_com 32020100, the value
        // the recharge test expects as companyCode.
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, channel_name, com_code, make_com, deleted)"
                + " values (?, ?, 'BA100465', '支付测试渠道', '32010000', '32010000', 0)", PAY_USER, PAY_USER);
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, channel_name, com_code, make_com, deleted)"
                + " values (?, ?, 'AG-PAY-01', '充值代理', '32020000', '32020100', 0)", AGENT, AGENT);
    }

    /**
     * A random businessKey makes each call a distinct request even when the body is repeated.
     */
    private static String payHeader(String type) {
        return "{\"bussinessType\":\"" + type + "\",\"channelCode\":\"BA100465\",\"userCode\":\"" + PAY_USER
                + "\",\"businessKey\":\"" + UUID.randomUUID() + "\"}";
    }

    /**
     * Delete then insert keeps one value per config code for PAY_USER.
     */
    private void config(String code, String value) {
        jdbc.update("delete from apis_channel_configs where user_code = ? and config_code = ?", PAY_USER, code);
        jdbc.update("insert into apis_channel_configs(user_code, config_code, config_value, deleted) values (?, ?, ?, 0)", PAY_USER, code, value);
    }

    /**
     * Proposal number is T plus the policy number, which payment tests use as the gateway marker;
     * agent AG01 matches the agencyCode they send, and the returned policy number is the key for
     * later lookups.
     */
    private String order(String planName) {
        String policyNo = newNo("PP");
        jdbc.update("insert into apis_busi_channel_order(creator, deleted, agent_code, product_code, plan_code, plan_name, order_no,"
                + " status, policy_no, proposal_no, start_date, end_date, premium) values (?, 0, 'AG01', '2701', 'PLAN01', ?, ?,"
                + " '02', ?, ?, '2030-01-01 00:00:00', '2030-12-31 23:59:59', 100)", PAY_USER, planName, newNo("PO"), policyNo, "T" + policyNo);
        return policyNo;
    }

    /** Gateway requests whose body names the marker. */
    private static List<JSONObject> gatewayRequests(String marker) {
        // Matching is a substring test on the body's JSON text, so markers must be unique, as
        // generated numbers and nanoTime-based ids are.
        return sentTo("/paymentGateway").stream().map(o -> (JSONObject) o)
                .filter(r -> r.getJSONObject("body").toJSONString().contains(marker)).collect(Collectors.toList());
    }

    @Test
    void accountQueryAsksTheGatewayWithASignedHeadAndPassesItsVerdict() {
        config("policy_query_range", "1");
        // Ten fixed digits plus the first eight digits of System.nanoTime give an 18-character id
        // that also serves as this call's gateway marker.
        String id = "1101011990" + String.valueOf(System.nanoTime()).substring(0, 8);
        JSONObject reply = call("/insure/accountQuery", payHeader("accountQuery"), "paymentAccountQueryRequest",
                "{\"body\":{\"accountName\":\"张付款\",\"idNumber\":\"" + id + "\",\"idType\":\"01\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject head = reply.getJSONObject("result").getJSONObject("paymentAccountQueryResponseVo").getJSONObject("head");
        assertEquals(0, head.getIntValue("code"));
        assertEquals("张付款的账户验证通过", head.getString("message"));
        JSONObject sent = gatewayRequests(id).get(0).getJSONObject("head");
        assertEquals("ddaAccountQuery", sent.getString("msgtype"));

        // the gateway's refusal comes back with its own message
        JSONObject refused = call("/insure/accountQuery", payHeader("accountQuery"), "paymentAccountQueryRequest",
                "{\"body\":{\"accountName\":\"张付款\",\"idNumber\":\"110101\",\"idType\":\"01\"}}");
        assertFalse(refused.getBooleanValue("success"));
        assertEquals("证件号码有误：110101", refused.getString("message"));
    }

    @Test
    void paymentApplySignsThePolicyListAndLogsTheGatewaysPayNumber() {
        String appId = "wx-ia-payapply";
        // The appletFlag code maps the app id to MP01, which the reply must echo as appletFlag.
        jdbc.update("delete from apis_channel_code where code = 'appletFlag' and value = ?", appId);
        jdbc.update("insert into apis_channel_code(code, value, channel_value, deleted) values ('appletFlag', ?, 'MP01', 0)", appId);
        String policyNo = order("支付方案");
        JSONObject reply = call("/insure/paymentApply", payHeader("paymentApply"), "paymentApplyServiceRequest",
                "{\"requestBody\":{\"agencyCode\":\"AG01\",\"totalPremium\":100.00,\"payAppid\":\"" + appId + "\","
                        + "\"notifyUrl\":\"http://127.0.0.1:8090/shop/paid\",\"policyList\":[{\"policyRef\":\"" + policyNo + "\",\"premium\":100.00}]}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("paymentApplyServiceResponse").getJSONObject("body");
        assertEquals("MP01", body.getString("appletFlag"));
        assertEquals("wxMiniProg", body.getString("payMethod"));
        // appletData arrives as a string with escaped quotes, which are unescaped before it is
        // parsed.
        JSONObject applet = JSON.parseObject(body.getString("appletData").replace("\\\"", "\""));
        // totalPremium 100.00 becomes totalFee 10000, that is 100.00 times 100.
        assertEquals(10000, applet.getIntValue("totalFee"));
        String payNo = applet.getString("payApplyNo");
        // The pay log is found by policy number and must hold the same pay number the applet data
        // returned.
        Map<String, Object> log = jdbc.queryForMap("select pay_no, total_premium from apis_busi_pay_log where business_no = ?", policyNo);
        assertEquals(payNo, log.get("pay_no"));
        assertEquals(0, new BigDecimal("100").compareTo((BigDecimal) log.get("total_premium")));
        assertEquals(payNo, jdbc.queryForObject("select pay_no from apis_busi_channel_order where policy_no = ?", String.class, policyNo));
        JSONObject sent = gatewayRequests("T" + policyNo).get(0).getJSONObject("body");
        assertEquals("442", sent.getString("payMethod"));
        assertEquals("3201", sent.getString("routeCode"));
    }

    @Test
    void instalmentOrderIsAppliedWithTheChannelsEntrustFlagAndInsured() {
        String appId = "wx-ia-payapply";
        jdbc.update("delete from apis_channel_code where code = 'appletFlag' and value = ?", appId);
        jdbc.update("insert into apis_channel_code(code, value, channel_value, deleted) values ('appletFlag', ?, 'MP01', 0)", appId);
        String policyNo = order("分期方案");
        // Setting pay_numbers to 12 turns the seeded order into an instalment order.
        jdbc.update("update apis_busi_channel_order set pay_numbers = 12 where policy_no = ?", policyNo);
        JSONObject reply = call("/insure/paymentApply", payHeader("paymentApply"), "paymentApplyServiceRequest",
                "{\"requestBody\":{\"agencyCode\":\"AG01\",\"totalPremium\":100.00,\"payAppid\":\"" + appId + "\",\"entrustPayFlag\":\"1\","
                        + "\"notifyUrl\":\"http://127.0.0.1:8090/shop/paid\",\"policyList\":[{\"policyRef\":\"" + policyNo + "\",\"premium\":100.00,"
                        + "\"insuredInfos\":[{\"name\":\"张分期\",\"identifyNo\":\"110101199001011234\",\"identifyType\":\"01\"}]}]}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject sent = gatewayRequests("T" + policyNo).get(0).getJSONObject("body");
        assertEquals("1", sent.getString("entrustPayFlag"));
        // The insured name from insuredInfos must be present somewhere in the gateway body.
        assertTrue(sent.toJSONString().contains("张分期"), sent.toJSONString());
    }

    @Test
    void renewalContractSignsUpUnderThePlanNameAndKeepsTheContract() {
        String policyNo = order("续期方案");
        JSONObject reply = call("/insure/renewalContract", payHeader("renewalContract"), "renewalContractRequest",
                "{\"head\":{\"msgtype\":\"renewalContract\",\"version\":\"1.0\",\"systemCode\":\"03\"},"
                        + "\"body\":{\"payMethod\":\"1\",\"businessNo\":\"" + policyNo + "\",\"returnUrl\":\"http://127.0.0.1:8090/shop/back\","
                        + "\"thirdContractCallUrl\":\"http://127.0.0.1:8090/shop/contract\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        String contract = reply.getJSONObject("result").getJSONObject("renewalContractResponse").getJSONObject("body").getString("contractCode");
        // The marker here is the policy number itself, since the renewal body carries it as
        // businessNo; the plan name from the seeded order becomes contract_display_account.
        assertEquals("续期方案", gatewayRequests(policyNo).get(0).getJSONObject("body").getString("contract_display_account"));
        Map<String, Object> row = jdbc.queryForMap("select contract_code, payment_method, business_type, contract_notify_url"
                + " from apis_busi_pay_contract where business_no = ?", policyNo);
        assertEquals(contract, row.get("contract_code"));
        assertEquals("wxpay", row.get("payment_method"));
        assertEquals("RC", row.get("business_type"));
        assertEquals("http://127.0.0.1:8090/shop/contract", row.get("contract_notify_url"));
    }

    @Test
    void rechargePoaBooksTheRechargeForTheAccountsChannelOnce() {
        // The channel_recharge config is set to 1 for the calling user before the recharge.
        config("channel_recharge", "1");
        String businessNo = newNo("RB");
        // consumerSeqNo is businessNo plus -SEQ and must come back as transFlowId; account names
        // AGENT, whose channel becomes the agencyCode.
        String request = "{\"requestHead\":{\"consumerSeqNo\":\"" + businessNo + "-SEQ\",\"consumerID\":\"IA\"},"
                + "\"rechargePoaServerBody\":{\"businessNo\":\"" + businessNo + "\",\"customerName\":\"充值客户\",\"account\":\"" + AGENT + "\","
                + "\"amount\":\"500\",\"riskCode\":\"2701\"}}";
        JSONObject reply = call("/insure/rechargePoa", payHeader("rechargePoa"), "rechargePoaRequest", request);
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("rechargePoaResponse").getJSONObject("responseBody");
        assertEquals("AG-PAY-01", body.getString("agencyCode"));
        assertEquals("500", body.getString("transAmt"));
        assertEquals(AGENT, body.getString("customerAccount"));
        assertEquals(businessNo + "-SEQ", body.getString("transFlowId"));
        JSONObject sent = sentTo("/core/RechargePoaServer").stream().map(o -> ((JSONObject) o).getJSONObject("rechargePoaServerBody"))
                .filter(b -> b != null && businessNo.equals(b.getString("businessNo"))).findFirst().get();
        assertEquals("充值客户", sent.getString("ownerName"));
        assertEquals("32020100", sent.getString("companyCode"));
        // The recharge log records the calling user PAY_USER, not the recharged account.
        assertEquals(PAY_USER, jdbc.queryForObject("select user from apis_busi_recharge_poa_log where businessNo = ?", String.class, businessNo));

        // Repeating the identical request with the same businessNo must be refused as a second
        // booking.
        JSONObject again = call("/insure/rechargePoa", payHeader("rechargePoa"), "rechargePoaRequest", request);
        assertEquals(ChannelErrorCodeEnum.ERR_C10469.getKey(), again.getString("code"));
    }
}
