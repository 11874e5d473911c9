/*
 * Runs the Gy retry methods and the TianYuan push method of the inherited task against rows keyed
 * by the inherited key. Each test seeds apis_busi_task_log rows through row and calls one task
 * method directly. It then reads back push_status and push_step, the recorded outgoing calls, or
 * the push_content the job stored.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The court (Gy) retry jobs and the TianYuan download-URL push, run on a Task built by the context. */
class GyTianYuanJobsTest extends TaskJobsTestBase {

    GyTianYuanJobsTest() {
        super("GY");
    }

    /**
     * Delegates to the base's row with "", "0" and 0 in the second to fourth places, passing url
     * before content, followed by the remark.
     */
    private void row(String type, String content, String url, String remark) {
        row(type, "", "0", 0, url, content, remark);
    }

    /**
     * Reads status and step of this key's task row for one push type. queryForMap throws unless
     * exactly one row matches, so each type must be seeded once per test.
     */
    private Map<String, Object> task(String type) {
        return jdbc.queryForMap("select push_status, push_step from apis_busi_task_log where business_key = ? and push_type = ?", key, type);
    }

    @Test
    void gyRetryJobsHandTheirSourceLogsBackToTheCourtPushes() {
        // Each source log starts at push status 4 and step 3, so finding status 0 and step 0
        // afterwards can only come from the three jobs.
        jdbc.update("insert into apis_busi_guarantee_underwrite_result_log(proposalNo, push_status, push_step, deleted) values (?, '4', 3, 0)", key);
        jdbc.update("insert into apis_busi_litigation_push_log(policy_ref, push_status, push_step, deleted) values (?, '4', 3, 0)", key);
        jdbc.update("insert into apis_busi_guarantee_off_line_order_log(policy_no, push_status, push_step, deleted) values (?, '4', 3, 0)", key);
        row("uwResultAndPayUrlToGy", null, null, null);
        row("bdbhToGy", null, null, null);
        row("offLinePolicyToGy", null, null, null);

        task.pushUwResultAndPayUrlToGy();
        task.pushBdBhToGy();
        task.offLinePolicyToGy();

        // Every source log must end at status 0 and step 0, and every matching task row at push
        // status 2.
        Map<String, Object> reset = Map.of("push_status", "0", "push_step", 0);
        assertEquals(reset, jdbc.queryForMap("select push_status, push_step from apis_busi_guarantee_underwrite_result_log where proposalNo = ?", key));
        assertEquals(reset, jdbc.queryForMap("select push_status, push_step from apis_busi_litigation_push_log where policy_ref = ?", key));
        assertEquals(reset, jdbc.queryForMap("select push_status, push_step from apis_busi_guarantee_off_line_order_log where policy_no = ?", key));
        for (String type : new String[] {"uwResultAndPayUrlToGy", "bdbhToGy", "offLinePolicyToGy"}) {
            assertEquals("2", task(type).get("push_status"), type);
        }
    }

    @Test
    void offlineCorrectRetryLooksUpThePolicyOfItsStoredPush() {
        // The stored content names policy P<key>-L in bdxx.bdh, which is where the retry gets the
        // number it looks up.
        row("offLineGeneralCorrectToGy", "{\"bdxx\":{\"bdh\":\"P" + key + "-L\"}}", null, null);

        task.pushGeneralCorrectToGy();

        // The core stand-in's litigation ("-L") policy is held by the offline operator DE200001_01, so the correction is pushed.
        assertEquals(Map.of("push_status", "1", "push_step", 1), task("offLineGeneralCorrectToGy"));
        // One recorded /core/policyDetail call for that number shows the lookup went to the core.
        assertEquals(1, StandIn.records("/core/policyDetail", "P" + key + "-L").size());
    }

    @Test
    void offlineCorrectSendsTheApplicantsAsApplicants() {
        row("offLineGeneralCorrectToGy", "{\"bdxx\":{\"bdh\":\"P" + key + "-L\"}}", null, null);

        task.pushGeneralCorrectToGy();

        // The push_content is read back after the run, and its sqrList and dsrList, absent from
        // the seed, show the job replaced the content with what it sent.
        JSONObject sent = JSON.parseObject(jdbc.queryForObject("select push_content from apis_busi_task_log where business_key = ?"
                + " and push_type = 'offLineGeneralCorrectToGy'", String.class, key));
        // The first entry of sqrList must carry sf 1, and the first entry of dsrList sf 3.
        assertEquals("1", sent.getJSONArray("sqrList").getJSONObject(0).getString("sf"));
        assertEquals("3", sent.getJSONArray("dsrList").getJSONObject(0).getString("sf"));
    }

    @Test
    void tianYuanDownloadPushCarriesTheSealedEPolicyLink() {
        // The URL column points the push at a per-key TianYuan path, and the remark holds the key
        // followed by ,u1.
        row("TianYuanPushPolicyDownloadUrl", null, StandIn.BASE + "/tianyuan/download/" + key, key + ",u1");

        task.pushDownloadUrlToTianYuanTask();

        assertEquals("1", task("TianYuanPushPolicyDownloadUrl").get("push_status"));
        // The first recorded body for that path is parsed to read the fields the push actually
        // sent.
        JSONObject sent = JSON.parseObject(StandIn.records("/tianyuan/download/" + key, key).get(0).getString("body"));
        assertEquals(key, sent.getString("PolicyNo"));
        // DownloadUrl must be an e-policy execute link that does not contain the key.
        assertTrue(sent.getString("DownloadUrl").contains("/ePolicy/down/execute/") && !sent.getString("DownloadUrl").contains(key), sent.toJSONString());
    }
}
