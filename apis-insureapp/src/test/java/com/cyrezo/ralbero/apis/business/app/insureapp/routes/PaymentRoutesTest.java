/*
 * Drives the withholding sign-up route and checks what it answers and what it stores. The success
 * case first seeds an order row that links a new policy number to a new proposal number. It then
 * calls the route with a success URL and that policy number. Last, it checks the pay apply number
 * in the reply against the sign-up log row kept under the proposal number. The failure case leaves
 * the success URL out and expects the channel error code and message.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Payments family: /insure/withholdingContract (withholding sign-up through the payment gateway). */
class PaymentRoutesTest extends RoutesTestBase {

    @Test
    void withholdingContractSignsUpUnderTheOrdersProposalNumber() {
        String policyNo = newNo("WP");
        String proposalNo = newNo("WT");
        // This row is the only link from the policy number in the request to the proposal number
        // used by the log query below; without it the log lookup has nothing to find.
        jdbc.update("insert into apis_busi_channel_order(order_no, policy_no, proposal_no, creator, deleted) values (?, ?, ?, ?, 0)",
                newNo("WO"), policyNo, proposalNo, USER);
        JSONObject reply = call("/insure/withholdingContract", header("withholdingContract"), "withholdingContractRequest",
                "{\"requestBody\":{\"successUrl\":\"http://127.0.0.1:8090/shop/done\",\"policyNo\":\"" + policyNo + "\"}}");
        String payApplyNo = reply.getJSONObject("result").getJSONObject("withholdingContractServiceResponse")
                .getJSONObject("body").getString("payApplyNo");
        // Only the two-letter prefix is fixed, so only that is compared; the whole reply becomes
        // the failure message.
        assertEquals("PA", payApplyNo.substring(0, 2), reply.toJSONString());
        // the gateway's answer is logged under the proposal number of the policy's order
        Map<String, Object> log = jdbc.queryForMap("select result_code, payApplyNo from apis_busi_pay_signup_log where business_no = ?", proposalNo);
        assertEquals("0", log.get("result_code"));
        assertEquals(payApplyNo, log.get("payApplyNo"));
    }

    @Test
    void withholdingContractWithoutReturnUrlGetsItsErrorReply() {
        // No order row is seeded here, so the request carries only a policy number and no
        // successUrl.
        JSONObject reply = call("/insure/withholdingContract", header("withholdingContract"), "withholdingContractRequest",
                "{\"requestBody\":{\"policyNo\":\"" + newNo("WP") + "\"}}");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals(ChannelErrorCodeEnum.ERR_C10008.getKey(), reply.getString("code"));
        assertEquals("报文元素【商户前台通知URL】不能为空", reply.getString("message"));
    }
}
