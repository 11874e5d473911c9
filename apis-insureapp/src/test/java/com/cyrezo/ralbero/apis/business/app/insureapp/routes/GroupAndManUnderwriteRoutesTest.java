/*
 * Drives two insure routes through the shared call helper and checks each reply, the rows it
 * leaves and the requests it sends on. Group policy activation is tested with a channel order and
 * a request log seeded under one fresh policy number. The reply must echo that number with the
 * order's premium, and the confirm request must carry the logged operator code. An unknown number
 * must come back as ERR_C10162. Manual underwriting cancel is tested against seeded
 * apis_busi_uw_order rows: a row at status 01 moves to 11, a row already at 11 is refused with
 * ERR_C10724, and an empty reference gets code 0001.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import org.junit.jupiter.api.Test;

/** Group policy activation (/insure/groupPolicyActivate) and manual underwriting (/insure/manUnderwriteCancel). */
class GroupAndManUnderwriteRoutesTest extends RoutesTestBase {

    @Test
    void groupPolicyActivateConfirmsThePolicyWithTheOrdersPremium() {
        String policyNo = newNo("GP");
        // The order gets its own generated number but shares the policy number, so the reply's
        // totalPremium of 88.5 can only come from this row being found by policy.
        jdbc.update("insert into apis_busi_channel_order(order_no, policy_no, premium, creator, deleted) values (?, ?, 88.50, ?, 0)",
                newNo("GO"), policyNo, USER);
        // Log type 1 holds the earlier request JSON, and its main.operateCode UW01 is the value
        // the confirm request must report as underWriteCode.
        jdbc.update("insert into apis_busi_reqMsg_log(policy_no, log_type, log_content, deleted) values (?, '1', ?, 0)", policyNo,
                "{\"requestBody\":{\"quotePrice\":{\"main\":{\"operateCode\":\"UW01\",\"operateName\":\"核保员\"},"
                        + "\"appliClient\":[{\"insuredName\":\"投保单位\"}]}}}");
        JSONObject reply = call("/insure/groupPolicyActivate", header("groupPolicyActivate"), "policyActivateServiceRequest",
                "{\"requestBody\":{\"businessNo\":\"" + policyNo + "\"}}");
        JSONObject body = reply.getJSONObject("result").getJSONObject("policyActivateResponse").getJSONObject("responseBody");
        assertEquals(policyNo, body.getString("businessNo"), reply.toJSONString());
        assertEquals(88.5, body.getDoubleValue("totalPremium"));
        assertEquals("70", body.getString("policyStatus"));
        JSONArray sent = sentTo("/core/policyConfirm");
        // The last recorded confirm body is used, because earlier calls to the same path may also
        // be recorded there.
        JSONObject confirm = sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody");
        assertEquals("P", confirm.getString("businessType"));
        assertEquals("UW01", confirm.getString("underWriteCode"));
    }

    @Test
    void groupPolicyActivateOfAnUnknownPolicyGetsItsErrorReply() {
        // No order or log exists for the NONE number, so the lookup fails and the route answers
        // with ERR_C10162.
        JSONObject reply = call("/insure/groupPolicyActivate", header("groupPolicyActivate"), "policyActivateServiceRequest",
                "{\"requestBody\":{\"businessNo\":\"" + newNo("NONE") + "\"}}");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals(ChannelErrorCodeEnum.ERR_C10162.getKey(), reply.getString("code"));
    }

    @Test
    void manUnderwriteCancelPushesToTheSupplierAndMarksTheOrderCancelled() {
        String ref = newNo("MC");
        jdbc.update("delete from apis_busi_uw_support where support_code = 'IA_RT_ZZ'");
        jdbc.update("insert into apis_busi_uw_support(support_code, account, password, secret, uw_cannel_url, deleted) values"
                + " ('IA_RT_ZZ', 'zz', 'zz-pwd', 'apisZzSecret', ?, 0)", System.getProperty("apis.standin.base", "http://127.0.0.1:8090") + "/zz/cancel");
        // The order links the agency reference to order number USER plus ref, at status 01, under
        // the support code configured just above; the final assertion reads the status back by
        // that order number.
        jdbc.update("insert into apis_busi_uw_order(agency_order_no, order_no, agent_code, status, support_code, deleted) values (?, ?, ?, '01', 'IA_RT_ZZ', 0)",
                ref, USER + ref, USER);
        JSONObject reply = call("/insure/manUnderwriteCancel", header("manUnderwriteCancel"), "manUnderwriteCancelRequest",
                "{\"agencyPolicyRef\":\"" + ref + "\"}");
        assertEquals(ref, reply.getJSONObject("result").getJSONObject("manUnderwriteCancelResponse").getString("agencyPolicyRef"), reply.toJSONString());
        assertEquals("11", jdbc.queryForObject("select status from apis_busi_uw_order where order_no = ?", String.class, USER + ref));
    }

    @Test
    void manUnderwriteCancelRefusesAnOrderAlreadyCancelled() {
        String ref = newNo("MU");
        // The row is seeded at status 11, the value the previous test expects after a cancel, and
        // has no support code, so the refusal must come before any supplier call.
        jdbc.update("insert into apis_busi_uw_order(agency_order_no, order_no, agent_code, status, deleted) values (?, ?, ?, '11', 0)",
                ref, USER + ref, USER);
        JSONObject reply = call("/insure/manUnderwriteCancel", header("manUnderwriteCancel"), "manUnderwriteCancelRequest",
                "{\"agencyPolicyRef\":\"" + ref + "\"}");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals(ChannelErrorCodeEnum.ERR_C10724.getKey(), reply.getString("code"), reply.toJSONString());
    }

    @Test
    void manUnderwriteCancelWithoutOrderRefGetsItsErrorReply() {
        // An empty agencyPolicyRef must be rejected with code 0001 and the route's fixed message.
        JSONObject reply = call("/insure/manUnderwriteCancel", header("manUnderwriteCancel"), "manUnderwriteCancelRequest", "{\"agencyPolicyRef\":\"\"}");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals("0001", reply.getString("code"));
        assertEquals("第三方渠道公司请求订单号不能为空", reply.getString("message"));
    }
}
