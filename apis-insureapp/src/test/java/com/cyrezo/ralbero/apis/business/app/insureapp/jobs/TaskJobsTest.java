package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.hutool.core.date.DateUtil;
import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

/**
 * Scheduled pushes, run directly on a Task built by the context (the schedule itself is off: scheduling.enabled=false):
 * each run takes its Redis lock, pushes the due task-log rows and records the outcome on them.
 */
class TaskJobsTest extends TaskJobsTestBase {

    /**
     * The "TJ" prefix keeps this class's keys apart from TaskPushFamiliesTest's "TP" keys in the
     * shared tables.
     */
    TaskJobsTest() {
        super("TJ");
    }

    /**
     * Only policyRef varies. The payment test finds the push by "policyRef=" + key, so the job
     * sends these fields as key=value pairs rather than as the stored JSON text.
     */
    private static String payNotice(String policy) {
        return "{\"policyRef\":\"" + policy + "\",\"agencyCode\":\"AG01\",\"totalPremium\":\"100.00\",\"paymentMethod\":\"wxpay\","
                + "\"notifyUrl\":\"n\",\"returnUrl\":\"r\",\"paymentGatewaySn\":\"PA1\",\"payTime\":\"2030-01-01 10:00:00\","
                + "\"tradeStatus\":\"SUCCESS\",\"msg\":\"ok\",\"sign\":\"s\"}";
    }

    @Test
    void paymentNotifyRetryPushesDueRowsAndCountsTries() {
        row("payNotifyCallBack", "-due", "4", 1, StandIn.BASE + "/agent/payNotify/" + key, payNotice(key));
        // Aimed at /agent/fail/, so this push fails: status "4" and step 0 becomes 1. Its notice
        // carries key + "-down", and its path lies outside the prefix counted below.
        row("payNotifyCallBack", "-down", "0", 0, StandIn.BASE + "/agent/fail/" + key, payNotice(key + "-down"));
        // PushInstallmentPayRecordToAgent.max_push_times is 5: a row tried 5 times is left alone.
        row("payNotifyCallBack", "-spent", "4", 5, StandIn.BASE + "/agent/payNotify/" + key + "-spent", payNotice(key));

        // A single run handles all three rows.
        task.pushPaymentNotifyToAgentTask();

        assertEquals(Map.of("push_status", "1", "push_step", 2), state("-due"));
        assertEquals(Map.of("push_status", "4", "push_step", 1), state("-down"));
        assertEquals(Map.of("push_status", "4", "push_step", 5), state("-spent"));
        // The "-spent" URL starts with this path prefix and its notice carries the same policyRef.
        // A count of exactly 1 therefore also proves the spent row was not sent.
        List<?> pushed = StandIn.records("/agent/payNotify/" + key, "policyRef=" + key);
        assertEquals(1, pushed.size());
    }

    @Test
    void groupNotifyPushesTheStoredJson() {
        String content = "{\"policyNo\":\"" + key + "\",\"status\":\"1\"}";
        // The suffix is empty, so state("") reads this row by the bare key.
        row("group_notify", "", "0", 0, StandIn.BASE + "/agent/groupNotify", content);

        task.pushGroupPolicyNotifyToAgentTask();

        assertEquals("1", state("").get("push_status"));
        // The recorded body equals the stored text exactly, so the job forwards push_content
        // unchanged.
        assertEquals(content, StandIn.records("/agent/groupNotify", key).get(0).getString("body"));
    }

    @Test
    void aRunIsSkippedWhileAnotherHoldsItsLock() {
        row("group_notify", "", "0", 0, StandIn.BASE + "/agent/groupNotify", "{\"policyNo\":\"" + key + "\"}");
        // Takes the same lock a run takes, named by the push type. The run below must then find it
        // held.
        task.lock("group_notify");
        try {
            task.pushGroupPolicyNotifyToAgentTask();
            // While the lock is held, the run leaves the row untouched: status "0" and step 0.
            assertEquals(Map.of("push_status", "0", "push_step", 0), state(""));
        } finally {
            // Released in finally so a failed assertion cannot leave the lock held for later
            // tests.
            task.deleteByKey("group_notify");
        }
        // With the lock free, the same call now pushes the row.
        task.pushGroupPolicyNotifyToAgentTask();
        assertEquals("1", state("").get("push_status"));
    }

    @Test
    void createTableTaskMakesNextMonthsAccessLogTable() {
        // The "yyyyM" pattern writes the month without padding, so month 3 ends the name in "3",
        // not "03".
        String table = "apis_busi_access_log_" + DateUtil.format(DateUtil.nextMonth(), "yyyyM");
        // The table is dropped first so the count below can only be 1 if this run created it.
        jdbc.execute("drop table if exists " + table);

        task.createTableTask();

        assertEquals(1, jdbc.queryForObject("select count(*) from information_schema.tables where table_schema = database()"
                + " and table_name = ?", Integer.class, table));
    }

    @Test
    void litigationEmailJobSendsPendingMailThroughSmtp() {
        // Delete then insert leaves exactly one open switch with value '1', whatever earlier runs
        // left behind.
        jdbc.update("delete from apis_channel_configs where config_code = 'litigation_email_send_open'");
        jdbc.update("insert into apis_channel_configs(config_code, config_value, deleted) values ('litigation_email_send_open', '1', 0)");
        // The key serves as the subject, so both the log row and the mail can be found by it.
        jdbc.update("insert into apis_busi_email_send_log(subject, content, email_to, send_status, send_step, create_time, deleted)"
                + " values (?, 'body', 'court@mail.example', '0', 0, now(), 0)", key);
        try {
            task.litigationEmailPushLogTask();
        } finally {
            // The switch is removed in finally so later runs of the job elsewhere send no mail.
            jdbc.update("delete from apis_channel_configs where config_code = 'litigation_email_send_open'");
        }
        assertEquals(Map.of("send_status", "1", "send_step", 1),
                jdbc.queryForMap("select send_status, send_step from apis_busi_email_send_log where subject = ?", key));
        // SMTP 127.0.0.1:3025 is the stand-in server's mail box.
        String mail = new RestTemplate().getForObject(StandIn.BASE + "/__mail", String.class);
        // The mail box text holds the key, which is the subject written above.
        assertEquals(true, mail.contains(key), mail);
    }

    @Test
    void highCourtPushSendsALitigationPolicyWithItsCourt() {
        jdbc.update("insert into apis_busi_guarantee_off_line_order_log(policy_no, proposal_no, risk_code, plan_code, premium, push_status,"
                + " push_step, deleted) values (?, ?, 'P080016', 'ZR-SSBQ-FY-2C', 300, '0', 0, 0)", key + "-L", "T" + key + "-L");

        task.pushPolicyToHighCourt();

        assertEquals("1", jdbc.queryForObject("select push_status from apis_busi_guarantee_off_line_order_log where policy_no = ?",
                String.class, key + "-L"));
        // the core stand-in's litigation ("-L") policy is heard by court "F" + the 4 characters before "-L"
        String sent = StandIn.records("/litigation/pushPolicyToHighCourt", key + "-L").get(0).getString("body");
        // Worked example: key "TJ1a2b3c4d" gives policy "TJ1a2b3c4d-L", and the four characters
        // before "-L" are "3c4d", so the expected fybm is "F3c4d".
        assertEquals("F" + key.substring(key.length() - 4), JSON.parseObject(sent).getJSONObject("policy").getString("fybm"));
    }

    @Test
    void failedHighCourtPushCountsTheTryWithoutATaskRowYet() {
        // The core stand-in's policy detail of a policy that is no litigation guarantee carries no court data, so assembling the push fails.
        jdbc.update("insert into apis_busi_guarantee_off_line_order_log(policy_no, proposal_no, risk_code, plan_code, premium, push_status,"
                + " push_step, deleted) values (?, ?, 'P080016', 'ZR-SSBQ-FY-2C', 300, '0', 0, 0)", key, "T" + key);

        // This time the policy has no "-L" suffix, so the core's detail carries no court data.
        task.pushPolicyToHighCourt();

        // One failed try: status "4" and step 0 becomes 1.
        assertEquals(Map.of("push_status", "4", "push_step", 1), jdbc.queryForMap(
                "select push_status, push_step from apis_busi_guarantee_off_line_order_log where policy_no = ?", key));
        // A task row is only written on success or once the tries reach the limit.
        assertEquals(0, jdbc.queryForObject("select count(*) from apis_busi_task_log where business_key = ?", Integer.class, key));
    }
}
