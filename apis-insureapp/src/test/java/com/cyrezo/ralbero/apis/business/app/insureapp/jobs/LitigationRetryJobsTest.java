/*
 * Runs the court-push methods of the base's Task directly and checks what each leaves behind. The
 * effects are the rows in apis_busi_task_log and apis_busi_litigation_push_log and the bodies
 * StandIn recorded at each /litigation path. Every test seeds rows keyed by the base's key, and
 * the @BeforeEach order row supplies the order, policy, proposal and plan that the pushes read.
 * Before calling a job, run waits for that job's Redis lock key to disappear, because a job that
 * finds its lock held skips its run.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/** The court (litigation platform) retry pushes of Task, run directly on a Task built by the context. */
class LitigationRetryJobsTest extends TaskJobsTestBase {

    @Autowired
    private StringRedisTemplate redis;

    LitigationRetryJobsTest() {
        super("LR");
    }

    /**
     * Each test gets a channel order with policy_no key, order_no 'O'+key and proposal_no 'T'+key;
     * these are the markers searched for in pushed bodies.
     */
    @BeforeEach
    void order() {
        jdbc.update("insert into apis_busi_channel_order(order_no, policy_no, proposal_no, plan_code, agent_code, start_date, end_date,"
                + " deleted) values (?, ?, ?, 'ZR-SSBQ-FY-2C', 'AG01', '2030-01-01', '2030-12-31', 0)", "O" + key, key, "T" + key);
    }

    /** Runs the job once no other run holds its lock (a held lock makes the job skip its run). */
    private void run(String lock, Runnable job) throws InterruptedException {
        // Polls every 500 ms for at most 60 rounds (30 s) and then runs the job anyway.
        // Boolean.TRUE.equals also treats a null from hasKey as free.
        for (int i = 0; i < 60 && Boolean.TRUE.equals(redis.hasKey(lock)); i++) {
            Thread.sleep(500);
        }
        job.run();
    }

    /**
     * Seeds a task-log row for key+suffix, passing '4', 0 and null as the base's other arguments.
     */
    private void row(String type, String suffix, String content) {
        row(type, suffix, "4", 0, null, content);
    }

    /**
     * Returns push_status and push_step of the one task-log row; queryForMap throws unless exactly
     * one row matches.
     */
    private Map<String, Object> state(String type, String suffix) {
        return jdbc.queryForMap("select push_status, push_step from apis_busi_task_log where push_type = ? and business_key = ?", type, key + suffix);
    }

    /**
     * Body of the first record for the path and marker; it throws when nothing was recorded.
     */
    private String sent(String path, String marker) {
        return StandIn.records(path, marker).get(0).getString("body");
    }

    /**
     * actualRefPremium 12.5 is the figure that appears as 1250 in the surrender bodies (12.5 ×
     * 100).
     */
    private String uwMsg(String applyNo, String flag) {
        return "{\"policyNo\":\"" + key + "\",\"applyNo\":\"" + applyNo + "\",\"underwriteFlag\":\"" + flag
                + "\",\"underwritemsg\":\"ok\",\"underWriteEndDate\":\"2030-01-02 10:00:00\",\"actualRefPremium\":12.5}";
    }

    @Test
    void payGuaranteePushMarksTheLogPushedAndOpensItsCourtTask() throws Exception {
        // The pay log with premium 300 gives the first push row its payment data.
        jdbc.update("insert into apis_busi_pay_log(business_no, total_premium, deleted) values (?, 300, 0)", key);
        String push = "insert into apis_busi_litigation_push_log(policy_ref, payment_method, pay_time, agency_code, push_status, push_step,"
                + " create_time, deleted) values (?, 'wxpay', '2030-01-01 10:00:00', 'AG01', '0', 0, now(), 0)";
        // Push row in status '0' with step 0, so the job picks it up.
        jdbc.update(push, key);
        // No order and no pay log: the push fails and the try is counted.
        jdbc.update(push, key + "-x");

        run("litigationPushLogTaskKey", task::litigationPushLogTask);

        String log = "select push_status, push_step from apis_busi_litigation_push_log where policy_ref = ?";
        // A successful push sets status '1' and moves the step from 0 to 1.
        assertEquals(Map.of("push_status", "1", "push_step", 1), jdbc.queryForMap(log, key));
        // The failed row gets status '4' with its step also advanced to 1.
        assertEquals(Map.of("push_status", "4", "push_step", 1), jdbc.queryForMap(log, key + "-x"));
        // A successful push also leaves a bdbhToGy task-log row for the policy, marked pushed.
        assertEquals("1", state("bdbhToGy", "").get("push_status"));
        String body = sent("/litigation/pushPayResultAndGuarantee", "T" + key);
        // The body passed to assertTrue is printed when the check fails.
        assertTrue(body.contains("O" + key) && body.contains("electronicGuarantee/down/execute"), body);
    }

    @Test
    void surrenderNoticeGoesOnlineWithACorrectOrderAndOfflineWithout() throws Exception {
        // The correct order has apply_no 'A'+key: the '-on' row's applyNo matches it, and the
        // '-off' row's 'N'+key matches none.
        jdbc.update("insert into apis_busi_correct_order(business_key, policy_no, apply_no, status, deleted) values (?, ?, ?, '1', 0)",
                "B" + key, key, "A" + key);
        row("litigationNotifyCallBack", "-on", uwMsg("A" + key, "1"));
        row("litigationNotifyCallBack", "-off", uwMsg("N" + key, "1"));

        run("litigationCallBackKey", task::pushLitigationPolicySurrenderTask);

        // Both rows end pushed, whichever route they took.
        assertEquals(Map.of("push_status", "1", "push_step", 1), state("litigationNotifyCallBack", "-on"));
        assertEquals(Map.of("push_status", "1", "push_step", 1), state("litigationNotifyCallBack", "-off"));
        // The matched row goes to the online routes, marked by the correct order's 'B'+key; 1250
        // comes from actualRefPremium 12.5.
        assertTrue(sent("/litigation/pushUwOnlineSurrender", "B" + key).contains("\"yjtbje\":1250"));
        assertTrue(sent("/litigation/pushOnlineSurrender", "B" + key).contains("O" + key));
        // The unmatched row goes to the offline route, marked only by the policy key.
        assertTrue(sent("/litigation/pushOfflineSurrender", key).contains("\"tbje\":1250"));
    }

    @Test
    void onlineCorrectNoticeSendsThePolicyAndGuaranteeLinks() throws Exception {
        row("onLineGeneralCorrectToGy", "", uwMsg("A" + key, "1"));

        run("onLineGeneralCorrectToGyKey", task::pushLitigationOnlineGeneralTask);

        assertEquals(Map.of("push_status", "1", "push_step", 1), state("onLineGeneralCorrectToGy", ""));
        String body = sent("/litigation/pushOnlineGeneralCorrect", "O" + key);
        // The push must carry both the e-policy and the electronic-guarantee download links.
        assertTrue(body.contains("ePolicy/down/execute") && body.contains("electronicGuarantee/down/execute"), body);
    }

    @Test
    void onlineCorrectUnderwriteResultIsSentForTheOrder() throws Exception {
        row("onLineUwGeneralCorrectToGy", "", uwMsg("A" + key, "Y"));

        run("onLineUwGeneralCorrectToGyKey", task::pushLitigationOnlineUwGeneralTask);

        assertEquals(Map.of("push_status", "1", "push_step", 1), state("onLineUwGeneralCorrectToGy", ""));
        // The underwrite flag 'Y' from uwMsg comes back as the shjg field.
        assertTrue(sent("/litigation/pushOnlineUwGeneralCorrect", "O" + key).contains("\"shjg\":\"Y\""));
    }
}
