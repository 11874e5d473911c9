/*
 * Calls the agent and channel retry jobs on task directly, against task rows seeded under this
 * class's key, then checks each row's push_status and push_step and what StandIn recorded. Push
 * URLs come either from apis_channel_configs rows written by config or from the task row itself.
 * Rows with no matching order or no content show the other outcomes: left at status 4, or marked
 * 5. The exam tests also check which apis_busi_phyexam_task_log rows the job reopens by their
 * status.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Task retry jobs that push to agents/channels: installment pay records, cancelled auto deduction, budget results, exam upgrades. */
class AgentRetryJobsTest extends TaskJobsTestBase {

    AgentRetryJobsTest() {
        super("AR");
    }

    /**
     * With a null user, the delete clears this code's rows for every user and inserts one row with
     * no user. Otherwise only that user's row is replaced. Every inserted row gets channel AR01,
     * which the cancel test expects back as channelCode.
     */
    private void config(String code, String user, String url) {
        jdbc.update("delete from apis_channel_configs where config_code = ? and (? is null or user_code = ?)", code, user, user);
        jdbc.update("insert into apis_channel_configs(user_code, channel_code, config_code, config_value, deleted) values (?, 'AR01', ?, ?, 0)",
                user, code, url);
    }

    @Test
    void installmentPayRecordIsBuiltFromTheOrderAndPushedToTheSellersUrl() {
        String user = "AR_INST_USER";
        // The URL ends in the key, so StandIn.records can find this test's request by its path.
        config("installment_pay_record_push_url", user, StandIn.BASE + "/agent/arInstallment/" + key);
        // creator is the user whose URL config was just written. current_pay_no 3 and
        // current_premium 66.5 must come back as payNo and payAmount.
        jdbc.update("insert into apis_busi_channel_installment_order(order_no, policy_no, creator, current_pay_no, current_premium, pay_time,"
                + " due_date, deleted) values (?, ?, ?, 3, 66.5, '2030-01-02 10:00:00', '2030-01-01 00:00:00', 0)", key, "P" + key, user);
        row("installmentPayRecoredToAgent", "", "4", 1, null, null);
        // No order for this key: the row is only logged and left as it was.
        row("installmentPayRecoredToAgent", "-none", "4", 1, null, null);

        task.pushInstallmentPayRecoredToAgentTask();

        // The matched row goes from status 4 and step 1 to status 1 and step 2.
        assertEquals(Map.of("push_status", "1", "push_step", 2), state(""));
        assertEquals(Map.of("push_status", "4", "push_step", 1), state("-none"));
        JSONObject sent = JSON.parseObject(StandIn.records("/agent/arInstallment/" + key, key).get(0).getString("body"));
        assertEquals("P" + key, sent.getString("policyNo"));
        assertEquals(3, sent.getIntValue("payNo"));
        // stripTrailingZeros makes 66.50 and 66.5 give the same text.
        assertEquals("66.5", sent.getBigDecimal("payAmount").stripTrailingZeros().toPlainString());
        assertEquals(user, sent.getString("userCode"));
        // pay_time from the order is sent in yyyyMMddHHmmss form.
        assertEquals("20300102100000", sent.getString("payTime"));
    }

    @Test
    void cancelAutoDeductionReplaysTheStoredListStampedWithTheConfigsCodes() {
        // A null user makes this URL config shared rather than tied to one user.
        config("CancelAutoDeductionPushUrl", null, StandIn.BASE + "/agent/arCancelDeduction");
        row("cancelAutoDeductionToAgent", "", "4", 2, null,
                "[{\"policyNo\":\"" + key + "\",\"policyStatus\":\"1\",\"cancelType\":\"2\",\"cancelTime\":\"20300101100000\"}]");

        task.pushCancelAutoDeductionToAgentTask();

        // This row was seeded at step 2 and ends at 3, just as the rows seeded at 1 end at 2, so
        // each try raises the step by one.
        assertEquals(Map.of("push_status", "1", "push_step", 3), state(""));
        JSONObject sent = JSON.parseArray(StandIn.records("/agent/arCancelDeduction", key).get(0).getString("body")).getJSONObject(0);
        assertEquals(key, sent.getString("policyNo"));
        // channelCode is AR01 from the config row; the stored list does not contain it.
        assertEquals("AR01", sent.getString("channelCode"));
        assertEquals("20300101100000", sent.getString("cancelTime"));
    }

    @Test
    void budgetResultIsPushedAsStoredAndMarkedDoneOnAnHttp2xxReply() {
        // The URL and content are stored on the task row, so this job needs no config row.
        String content = "{\"bussNo\":\"" + key + "\",\"flag\":\"N\"}";
        row("correctBudgetNotify", "", "4", 1, StandIn.BASE + "/agent/arBudget/" + key, content);
        row("correctBudgetNotify", "-empty", "4", 1, StandIn.BASE + "/agent/arBudget/" + key + "-empty", null);

        task.pushBudgetResultToAgentBao();

        // An HTTP 2xx reply ends the row as 1.
        assertEquals(Map.of("push_status", "1", "push_step", 2), state(""));
        // A row with null content is marked 5 and keeps its step, unlike the unmatched installment
        // row, which stays at 4.
        assertEquals(Map.of("push_status", "5", "push_step", 1), state("-empty"));
        assertEquals(content, StandIn.records("/agent/arBudget/" + key, key).get(0).getString("body"));
        // err_msg keeps a summary of the reply, here including code=200.
        String kept = jdbc.queryForObject("select err_msg from apis_busi_task_log where business_key = ?", String.class, key);
        assertTrue(kept.contains("code=200"), kept);
    }

    @Test
    void examinatHealthInfoOfAPolicyWithoutExamTasksIsMarkedDone() {
        // Seeded at status 0 and step 0. With no exam tasks for the policy, it still ends at
        // status 1 and step 1.
        row("examinatHealthInfo", "", "0", 0, null, null);

        task.pushExaminatHealthInfo();

        assertEquals(Map.of("push_status", "1", "push_step", 1), state(""));
    }

    @Test
    void examinatHealthInfoReopensThePolicysExamTasksExceptFailedOnes() {
        // Two exam tasks for the policy: the status 1 row is reopened to 3 with retry_count raised
        // to 1, and the status 4 row is left unchanged.
        jdbc.update("insert into apis_busi_phyexam_task_log(policy_no, status, retry_count, remark, deleted) values (?, '1', 0, 'open', 0)", key);
        jdbc.update("insert into apis_busi_phyexam_task_log(policy_no, status, retry_count, remark, deleted) values (?, '4', 0, 'failed', 0)", key);
        row("examinatHealthInfo", "", "0", 0, null, null);

        task.pushExaminatHealthInfo();

        assertEquals(Map.of("push_status", "1", "push_step", 1), state(""));
        assertEquals(Map.of("status", "3", "retry_count", 1), jdbc.queryForMap(
                "select status, retry_count from apis_busi_phyexam_task_log where policy_no = ? and remark = 'open'", key));
        assertEquals(Map.of("status", "4", "retry_count", 0), jdbc.queryForMap(
                "select status, retry_count from apis_busi_phyexam_task_log where policy_no = ? and remark = 'failed'", key));
    }
}
