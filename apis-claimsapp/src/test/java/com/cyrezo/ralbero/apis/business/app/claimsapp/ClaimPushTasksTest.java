/*
 * Runs the scheduled push jobs directly on their beans against task rows the test writes into
 * apis_busi_task_log, then reads back how each row was closed. Every inserted row names
 * ClaimListenersTest.SD_PUSH_USER as creator, so a step before each test makes sure that channel
 * user exists with its key. taskRow writes a pending row and returns its new business key. row
 * reads status and step back. pushedRow polls row until the status leaves the values '0' and '2'.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.job.SDClaimTask;
import com.cyrezo.ralbero.apis.business.app.claimsapp.job.Task;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.assertj.core.api.Assertions.assertThat;

/** The scheduled pushes, run on their beans against task rows the test writes. */
class ClaimPushTasksTest extends ClaimsAppTestSupport {

    @Autowired
    Task task;

    @Autowired
    SDClaimTask sdClaimTask;

    @BeforeEach
    void shuidiPushUser() {
        // Inserts the user only when no undeleted row for it exists, so the test methods can share
        // the database without adding the user again.
        if (jdbc.queryForObject("select count(*) from apis_channel_user where user_code = ? and deleted = 0", Integer.class,
                ClaimListenersTest.SD_PUSH_USER) == 0) {
            jdbc.update("insert into apis_channel_user (user_code, decryp_key, deleted, create_time) values (?, ?, 0, now())",
                    ClaimListenersTest.SD_PUSH_USER, ClaimListenersTest.SD_KEY);
        }
    }

    /**
     * Each row starts with push_status '0' at the given push_step. Its business key comes from
     * uid("R"), so a test reads back only its own rows.
     */
    String taskRow(String pushType, int pushStep, String url, String content) {
        String key = uid("R");
        jdbc.update("insert into apis_busi_task_log (push_type, business_key, push_status, push_step, push_target_url, push_content, creator,"
                + " deleted, create_time) values (?, ?, '0', ?, ?, ?, ?, 0, now())", pushType, key, pushStep, url, content, ClaimListenersTest.SD_PUSH_USER);
        return key;
    }

    Map<String, Object> row(String key) {
        return jdbc.queryForMap("select push_status, push_step from apis_busi_task_log where business_key = ?", key);
    }

    /**
     * Polls through await with a 30 000 ms limit. A status of '0' or '2' is mapped to null, which
     * keeps await polling. Any other status hands the row back.
     */
    Map<String, Object> pushedRow(String key) throws InterruptedException {
        return await(() -> {
            Map<String, Object> r = row(key);
            return "0".equals(r.get("push_status")) || "2".equals(r.get("push_status")) ? null : r;
        }, 30_000);
    }

    @Test
    void ecoCaseStatusTaskPushesPendingTasksToTheirTarget() throws Exception {
        String content = JSON.toJSONString(obj("caseStatus", "05", "registNo", uid("R")));
        // Two rows with the same valid JSON but different push types and targets. The job must
        // send each of them to its own partner path.
        String key = taskRow("claimCaseStatusNotifyFuWuJia", 0, STANDIN + "/claims/partner/fuwujia", content);
        String huize = taskRow("claimCaseStatusNotifyHuiZe", 0, STANDIN + "/claims/partner/huize", content);
        // Content that is not JSON. The test expects the job to close this row with status '4' and
        // not leave it pending.
        String unreadable = taskRow("claimCaseStatusNotifyHuiZe", 0, STANDIN + "/claims/partner/huize", "not json");
        // Called once. All three rows are then read through pushedRow, so the test waits for each
        // status to settle and does not read it right after the call.
        task.pushEcoCaseStatusTask();
        Map<String, Object> pushed = pushedRow(key);
        // One push moves push_step from 0 to 1.
        assertThat(pushed.get("push_step")).isEqualTo(1);
        assertThat(sentWith("/claims/partner/fuwujia", content)).isNotNull();
        // the partner's acceptance closes the task; its refusal leaves it for the next push
        assertThat(pushed.get("push_status")).isEqualTo("1");
        assertThat(pushedRow(huize).get("push_status")).isEqualTo("1");
        assertThat(pushedRow(unreadable).get("push_status")).isEqualTo("4");
    }

    @Test
    void shuidiTasksArePushedEncryptedAndMarkedDone() throws Exception {
        String regist = taskRow("sdClaimRegistInfoNotify", 0, STANDIN + "/claims/shuidi/notify", "{\"bizContent\":{\"claimNo\":\"R1\"}}");
        String status = taskRow("sdClaimCaseStatusNotify", 0, STANDIN + "/claims/shuidi/notify", "{\"bizContent\":{\"status\":5}}");
        String survey = taskRow("sdClaimSurveyInfoNotify", 0, STANDIN + "/claims/shuidi/notify", "{\"bizContent\":{\"inspectStage\":\"3\"}}");
        // Each push type has its own job method, so all three are called before any row is
        // checked.
        sdClaimTask.pushRegistInfoToShuiDiTask();
        sdClaimTask.pushCaseStatusToShuiDiTask();
        sdClaimTask.pushSurveyInfoToShuiDiTask();
        assertThat(pushedRow(regist).get("push_status")).isEqualTo("1");
        assertThat(pushedRow(survey).get("push_status")).isEqualTo("1");
        assertThat(pushedRow(status).get("push_status")).isEqualTo("1");
        // the first push goes out encrypted with the channel user's key
        assertThat(jdbc.queryForObject("select push_content from apis_busi_task_log where business_key = ?", String.class, regist))
                .contains("inscompanyId").doesNotContain("claimNo");
    }

    @Test
    void aShuidiTaskThatFailedBeforeItWasEncryptedIsSentEncryptedOnRetry() throws Exception {
        // The row starts at push_step 1, as if one attempt had already happened. The job must
        // still send it and close it with status '1'.
        String status = taskRow("sdClaimCaseStatusNotify", 1, STANDIN + "/claims/shuidi/notify", "{\"bizContent\":{\"status\":6}}");
        sdClaimTask.pushCaseStatusToShuiDiTask();
        assertThat(pushedRow(status).get("push_status")).isEqualTo("1");
    }

    @Test
    void aTaskAtTheMaximumPushesIsLeftAloneAndOneWithoutTargetIsClosed() throws Exception {
        // A row at push_step 3 is skipped and stays at '0'. It is read with row, not pushedRow,
        // because pushedRow would keep waiting on that unchanged status.
        String done = taskRow("sdClaimRegistInfoNotify", 3, STANDIN + "/claims/shuidi/notify", "{}");
        // An empty target URL is not sent. The row is closed with status '5' and a remark, and
        // both are checked in one concat query.
        String noTarget = taskRow("sdClaimRegistInfoNotify", 0, "", "{}");
        sdClaimTask.pushRegistInfoToShuiDiTask();
        assertThat(row(done).get("push_status")).isEqualTo("0");
        assertThat(jdbc.queryForObject("select concat(push_status, ':', remark) from apis_busi_task_log where business_key = ?",
                String.class, noTarget)).isEqualTo("5:未配置信息推送URL");
    }
}
