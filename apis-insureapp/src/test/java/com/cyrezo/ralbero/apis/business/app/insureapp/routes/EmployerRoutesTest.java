/*
 * Tests the underwrite query route, which looks up the channel order by policy number and asks the
 * core for the state of that order's proposal. Each test inserts its own order row with fresh
 * numbers, calls the route, and checks either the reply code or the response body together with
 * the request recorded for the core.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Employer liability: /insure/underWriteQuery. */
class EmployerRoutesTest extends RoutesTestBase {

    @Test
    void underWriteQuerySuccessCarriesCode200AndMessageSuccess() {
        String policyNo = newNo("UQ");
        // Only the columns the query reads are set: policy number, proposal number, premium, pay
        // type and creator.
        jdbc.update("insert into apis_busi_channel_order(order_no, policy_no, proposal_no, premium, pay_type, creator, deleted)"
                + " values (?, ?, ?, 1, '1', ?, 0)", newNo("UO"), policyNo, newNo("UT"), USER);
        JSONObject reply = call("/insure/underWriteQuery", header("underWriteQuery"), "underWriteQueryRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\"}}");
        // A successful query answers with code "200" and the success message, not a channel error
        // code.
        assertEquals("200", reply.getString("code"), reply.toJSONString());
        assertEquals("成功", reply.getString("message"));
    }

    @Test
    void underWriteQueryOfAPolicyWithoutOrderIsRefused() {
        JSONObject reply = call("/insure/underWriteQuery", header("underWriteQuery"), "underWriteQueryRequest",
                "{\"requestBody\":{\"policyNo\":\"" + newNo("UN") + "\"}}");
        // With no order row for the policy number, the route refuses the query with ERR_C10113 and
        // does not answer from the core.
        assertEquals(ChannelErrorCodeEnum.ERR_C10113.getKey(), reply.getString("code"), reply.toJSONString());
    }

    @Test
    void underWriteQueryAsksCoreForTheOrdersProposalAndReportsTheOrder() {
        String policyNo = newNo("UQ");
        String proposalNo = newNo("UT");
        String orderNo = newNo("UO");
        jdbc.update("insert into apis_busi_channel_order(order_no, policy_no, proposal_no, premium, pay_type, creator, deleted)"
                + " values (?, ?, ?, 321.50, '1', ?, 0)", orderNo, policyNo, proposalNo, USER);
        JSONObject reply = call("/insure/underWriteQuery", header("underWriteQuery"), "underWriteQueryRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("underWriteQueryResponse").getJSONObject("responseBody");
        // underwritten and paid by instalments ("1"): status 60
        assertEquals("60", body.getString("policyStatus"));
        // compareTo ignores scale, so 321.50 and 321.5 compare equal, whereas BigDecimal.equals
        // would fail on the different scale.
        assertEquals(0, new BigDecimal("321.50").compareTo(body.getBigDecimal("totalPremium")));
        assertEquals(orderNo, body.getString("agencyPolicyRef"));
        JSONArray sent = sentTo("/core/underWriteQuery");
        // The core is asked about the proposal stored on the order, not the policy number sent by
        // the channel.
        assertEquals(proposalNo, sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getString("proposalNo"));
    }
}
