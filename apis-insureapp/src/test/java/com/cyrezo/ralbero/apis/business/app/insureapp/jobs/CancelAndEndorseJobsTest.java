/*
 * Calls the policy-cancel retry jobs directly against task rows seeded under this class's key, and
 * checks each row's push status, step and err_msg and the calls StandIn recorded. The price job
 * replays a stored request through three calls: a policy detail lookup scoped to the user's
 * channel, a cancellation quote, and a confirm. The confirm uses the apply number the quote
 * returned, so it can only follow the quote. The payment job looks up correct orders by the policy
 * in each notice and marks them paid with the endorsement number from the underwriting query.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The policy-cancel async retries: the stored cancellation price request, and the endorsement payment callback. */
class CancelAndEndorseJobsTest extends TaskJobsTestBase {

    CancelAndEndorseJobsTest() {
        super("CE");
    }

    /**
     * Every row in this class starts at status 4 and step 1 with no URL, so only the stored
     * content differs.
     */
    private void row(String type, String suffix, String content) {
        row(type, suffix, "4", 1, null, content);
    }

    /**
     * Reads the same task row as state, plus err_msg, because both jobs write their outcome text
     * there.
     */
    private Map<String, Object> stateAndError(String suffix) {
        return jdbc.queryForMap("select push_status, push_step, err_msg from apis_busi_task_log where business_key = ?", key + suffix);
    }

    @Test
    void endorsePriceRetryQuotesTheStoredCancellationAndConfirmsItWithTheRefundPlan() {
        // the detail lookup scopes the policy to the user's channel
        jdbc.update("insert into apis_channel_user(user_code, channel_code, valid_status, deleted) values (?, ?, '1', 0)", "U" + key, "CH" + key);
        // The same head and main go into both the endorse request and the endorse-price request.
        // The header's userCode later comes back as underWriteCode.
        String head = "{\"consumerSeqNo\":\"" + key + "\"}";
        String main = "{\"policyNo\":\"P" + key + "\",\"endorseType\":\"04\"}";
        row("policyCancelAsyncEndorsePrice", "", "{\"header\":{\"userCode\":\"U" + key + "\"},"
                + "\"endorseServiceRequest\":{\"requestHead\":" + head + ",\"requestBody\":{\"main\":" + main + "}},"
                + "\"endorsePriceServiceRequest\":{\"requestHead\":" + head + ",\"requestBody\":{\"main\":" + main + "}}}");
        // A row with null content ends at status 5.
        row("policyCancelAsyncEndorsePrice", "-empty", null);

        task.pushPolicyCancelAsyncEndorsePriceTask();

        Map<String, Object> done = stateAndError("");
        assertEquals("1", done.get("push_status"));
        assertEquals(2, done.get("push_step"));
        assertEquals("5", stateAndError("-empty").get("push_status"));
        // Exactly one detail lookup is made, carrying the channel CH+key.
        assertEquals(1, StandIn.records("/core/policyDetail", "CH" + key).size());
        JSONObject quoted = JSONObject.parseObject(StandIn.records("/core/correctQuotePrice", "P" + key).get(0).getString("body"));
        assertEquals("04", quoted.getJSONObject("requestBody").getJSONObject("main").getString("endorseType"));
        // the confirm names the quote's apply number and refunds the whole premium (100.00 on the stand-in's policy)
        JSONObject confirm = JSONObject.parseObject(StandIn.records("/core/policyConfirm", key).get(0).getString("body"));
        JSONObject body = confirm.getJSONObject("requestBody");
        assertTrue(body.getString("businessNo").startsWith("A"), body.toJSONString());
        // err_msg keeps the apply number that was confirmed.
        assertTrue(done.get("err_msg").toString().contains(body.getString("businessNo")), done.get("err_msg").toString());
        assertEquals(-100.0, body.getJSONArray("payPlanList").getJSONObject(0).getDoubleValue("planFee"));
        // underWriteCode is the userCode from the stored header, U+key.
        assertEquals("U" + key, body.getString("underWriteCode"));
    }

    @Test
    void endorsePaymentRetryMarksTheCorrectOrdersOfThePaidPolicyAsPaid() {
        // Order B+key links policy P+key to apply number A+key. The notice below names only the
        // policy, and the job reaches the order through it.
        jdbc.update("insert into apis_busi_correct_order(business_key, policy_no, apply_no, deleted) values (?, ?, ?, 0)",
                "B" + key, "P" + key, "A" + key);
        row("endorsePaymentAsyncReturnNo", "", "{\"body\":{\"noticeDetailDTO\":[{\"businessNo\":\"P" + key + "\"}]}}");
        // no correct order of this policy: the row stays failed, its try counted
        row("endorsePaymentAsyncReturnNo", "-none", "{\"body\":{\"noticeDetailDTO\":[{\"businessNo\":\"N" + key + "\"}]}}");

        task.endorsePaymentAsyncReturnEndorseNo();

        Map<String, Object> done = stateAndError("");
        assertEquals("1", done.get("push_status"));
        assertEquals(2, done.get("push_step"));
        // the core's underwriting-status query is asked for the order's policy and apply numbers; its endorsement
        // number (the stand-in's "E" + apply number) is stored on the order marked paid and answered
        JSONObject asked = JSONObject.parseObject(StandIn.records("/core/underWriteQuery", "A" + key).get(0).getString("body"));
        assertEquals("P" + key, asked.getJSONObject("requestBody").getString("policyNo"));
        assertEquals("A" + key, asked.getJSONObject("requestBody").getString("applyNo"));
        Map<String, Object> order = jdbc.queryForMap("select jfee_flag, endorse_no from apis_busi_correct_order where business_key = ?", "B" + key);
        assertEquals("1", order.get("jfee_flag"));
        assertEquals("EA" + key, order.get("endorse_no"));
        assertTrue(done.get("err_msg").toString().contains("\"endorseNos\":[\"EA" + key + "\"]"), done.get("err_msg").toString());
        // The unmatched row stays at status 4 but reaches the same step 2 as the success row.
        assertEquals("4", stateAndError("-none").get("push_status"));
        assertEquals(2, stateAndError("-none").get("push_step"));
    }
}
