/*
 * Tests the app's RocketMQ claim listeners end to end. Each test sends a tagged message and then
 * polls the database: apis_msg_mqlogs shows which consumer groups took the message,
 * apis_busi_task_log shows the outbound pushes and their status, and apis_busi_request_regist
 * shows the stored case fields. Before each test, the Shuidi push user and the push URL and
 * channel configs are seeded afresh. Most tests create their own case row through shuidiCase, and
 * uid gives each run distinct numbers.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import cn.hutool.crypto.symmetric.AES;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.HuiZeUtil;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimRegistInfo.ClaimRegistInfoRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.ralbero.starter.rocketmq.utils.RocketMqUtils;

import org.apache.rocketmq.client.producer.SendStatus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Each message goes through the local broker (allclaimTopic) to the app's listeners. Shuidi pushes go to the
 * stand-in's Shuidi target, which answers with the key the push channel user holds.
 */
class ClaimListenersTest extends ClaimsAppTestSupport {

    /**
     * The Shuidi user owns all four push URL configs; SD_KEY is stored as that user's decryp_key.
     */
    static final String SD_PUSH_USER = "SDPUSHUSER";
    static final String SD_KEY = "sdAdvqzUgpZii680";
    /**
     * This code is both the value of the HUIZE-DEFAULT_CHANNEL config and the reportChannel in
     * HuiZe reports, and the stored case is expected to carry it as its channel_code.
     */
    static final String HUIZE_CHANNEL = "HZCH01";

    @Autowired
    RocketMqUtils rocketMqUtils;
    @Autowired
    HuiZeUtil huiZeUtil;

    @BeforeEach
    void pushTargets() {
        // The user is inserted only when no live row exists, so repeated runs keep one row.
        if (count("select count(*) from apis_channel_user where user_code = ? and deleted = 0", SD_PUSH_USER) == 0) {
            jdbc.update("insert into apis_channel_user (user_code, decryp_key, deleted, create_time) values (?, ?, 0, now())", SD_PUSH_USER, SD_KEY);
        }
        // Each notify type gets a config named type + "_url"; for example, sdClaimCaseStatusNotify
        // gives sdClaimCaseStatusNotify_url.
        for (String type : new String[]{"sdClaimRegistInfoNotify", "sdClaimCaseStatusNotify", "sdClaimSurveyInfoNotify", "sdClaimInforSupplementNotify"}) {
            jdbc.update("delete from apis_channel_configs where config_code = ?", type + "_url");
            channelConfig(SD_PUSH_USER, null, type + "_url", STANDIN + "/claims/shuidi/notify");
        }
        // The two HuiZe configs are reset the same way: one maps the default channel, the other
        // gives the HuiZe push URL.
        jdbc.update("delete from apis_channel_configs where config_code in ('HUIZE-DEFAULT_CHANNEL', 'claimCaseInfoNotifyHuiZeUrl')");
        channelConfig(null, HUIZE_CHANNEL, "HUIZE-DEFAULT_CHANNEL", HUIZE_CHANNEL);
        channelConfig("HZUSER", null, "claimCaseInfoNotifyHuiZeUrl", STANDIN + "/claims/partner/huize");
    }

    int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    void send(String tag, Object message) {
        // The destination takes the form topic:tag, for example allclaimTopic:registInfoTags; the
        // send is synchronous and must be acknowledged with SEND_OK.
        assertThat(rocketMqUtils.syncSendQueue("allclaimTopic:" + tag, JSONObject.toJSONString(message)).getSendStatus())
                .isEqualTo(SendStatus.SEND_OK);
    }

    /** Consumer groups that logged a message naming the report number, once they are all there. */
    List<String> loggedBy(String registNo, int groups) throws InterruptedException {
        return await(() -> {
            // Only rows with a release_time count, and they are matched by the report number
            // appearing anywhere in the logged message.
            List<String> found = jdbc.queryForList("select consumer_group from apis_msg_mqlogs where message like ? and release_time is not null",
                    String.class, "%" + registNo + "%");
            // The lambda returns null until at least groups rows are present.
            return found.size() >= groups ? found : null;
        }, 60_000);
    }

    /** A task pushed to the stand-in and answered as a success. */
    void pushed(String registNo, String pushType) throws InterruptedException {
        Object status = await(() -> {
            // Any row with push_status "1" for this report and push type is enough; other rows,
            // such as failed attempts, are ignored.
            List<String> s = jdbc.queryForList("select push_status from apis_busi_task_log where business_key = ? and push_type = ?",
                    String.class, registNo, pushType);
            return s.contains("1") ? "1" : null;
        }, 30_000);
        assertThat(status).as(pushType + " of " + registNo).isEqualTo("1");
    }

    /** A case the core opened for a Shuidi report (report type 14). */
    String shuidiCase() {
        // Report type '14' and channel SDCH01 match the values Shuidi reports use in registBody,
        // so the listeners treat this row as a Shuidi case.
        String registNo = uid("R");
        jdbc.update("insert into apis_busi_request_regist (request_id, regist_no, policy_no, channel_type, channel_code, deleted, version, create_time)"
                + " values (?, ?, ?, '14', 'SDCH01', 0, 0, now())", uid("B"), registNo, uid("P"));
        return registNo;
    }

    JSONObject registBody(String registNo, String reportType, String channel) {
        // damageTime is one day (86,400,000 ms) before reportTime.
        return obj("registNo", registNo, "policyNo", uid("P"), "identifyNo", uid("ID"), "damageTime", new Date().getTime() - 86400_000L,
                "reportTime", new Date().getTime(), "damageResult", "07", "reportType", reportType, "reportChannel", channel,
                "reportorName", "张三", "reportorPhone", "13800000000", "reportedLoss", new BigDecimal("200.03"), "currency", "RMB",
                "nationFlag", "1", "damageRemark", "门诊");
    }

    @Test
    void huizeRegistIsTakenInOnceAndPushed() throws Exception {
        String registNo = uid("R");
        JSONObject message = obj("body", registBody(registNo, "05", HUIZE_CHANNEL));
        send("registInfoTags", message);
        // Only the HuiZe regist group is expected to log the report; the Shuidi regist group is
        // not.
        assertThat(loggedBy(registNo, 1)).containsExactly("apis-ClaimRegistInfo-Group");
        assertThat(jdbc.queryForObject("select channel_code from apis_busi_request_regist where regist_no = ?", String.class, registNo))
                .isEqualTo(HUIZE_CHANNEL);
        assertThat(await(() -> sentWith("/claims/partner/huize", registNo), 30_000)).isNotNull();
        pushed(registNo, "claimCaseInfoNotifyHuiZe");

        // the same report again is dropped: no second log row, no second case row
        send("registInfoTags", message);
        // The pause gives the listener time to handle the duplicate. The counts below ignore
        // release_time, so any row at all would show.
        Thread.sleep(9_000);
        assertThat(count("select count(*) from apis_msg_mqlogs where message like ?", "%" + registNo + "%")).isEqualTo(1);
        assertThat(count("select count(*) from apis_busi_request_regist where regist_no = ?", registNo)).isEqualTo(1);
    }

    @Test
    void huizeDeathByDiseaseIsSentAsDiseaseDeath() {
        // The test expects damageReasonType "1" together with damageResult "01" to give second
        // case type id 19 in the first caseTypes entry.
        JSONObject body = registBody(uid("R"), "05", HUIZE_CHANNEL).fluentPut("damageReasonType", "1").fluentPut("damageResult", "01");
        // The HuiZe message builder is called directly here, without the broker.
        String push = huiZeUtil.dealRegistPushMessage(new ApisBusiRequestRegist().setChannelCode(HUIZE_CHANNEL),
                body.toJavaObject(ClaimRegistInfoRequestDTO.class));
        JSONObject caseType = JSON.parseObject(push).getJSONArray("caseTypes").getJSONObject(0);
        assertThat(caseType.getJSONObject("secondCaseType").getInteger("id")).isEqualTo(19);
    }

    @Test
    void shuidiRegistIsStoredAndPushedToShuidi() throws Exception {
        String registNo = uid("R");
        // Report type 14 with channel SDCH01 is expected to reach only the Shuidi regist group.
        send("registInfoTags", obj("body", registBody(registNo, "14", "SDCH01")));
        assertThat(loggedBy(registNo, 1)).containsExactly("apis-sdRegistInfo-Group");
        pushed(registNo, "sdClaimRegistInfoNotify");
    }

    @Test
    void caseStatusIsLoggedByBothListenersAndPushedToShuidi() throws Exception {
        String registNo = shuidiCase(), unknown = uid("R");
        // This report has no case row. It is sent first, so it has the time the known case takes
        // to be logged before its zero count is checked.
        send("caseStatusInfoTags", obj("body", obj("registNo", unknown, "caseStatus", "05")));
        send("caseStatusInfoTags", obj("body", obj("registNo", registNo, "caseStatus", "05", "claimNo", registNo + "C",
                "statusUpdateTime", new Date().getTime())));
        // Both status groups must log the same message.
        assertThat(loggedBy(registNo, 2)).containsExactlyInAnyOrder("apis-CaseStatus-Group", "apis-sdCaseStatus-Group");
        // a status for a report no case row knows is dropped unlogged
        assertThat(count("select count(*) from apis_msg_mqlogs where message like ?", "%" + unknown + "%")).isZero();
        pushed(registNo, "sdClaimCaseStatusNotify");
        // The claimNo sent in the status message is written onto the case row.
        assertThat(jdbc.queryForObject("select claim_no from apis_busi_request_regist where regist_no = ?", String.class, registNo))
                .isEqualTo(registNo + "C");
    }

    @Test
    void caseStatusWithoutAClaimNumberKeepsTheStoredOne() throws Exception {
        String registNo = shuidiCase();
        jdbc.update("update apis_busi_request_regist set claim_no = ? where regist_no = ?", registNo + "C", registNo);
        // claimNo is an empty string. The stored claim_no must survive it, while the new endCaseNo
        // is written.
        send("caseStatusInfoTags", obj("body", obj("registNo", registNo, "caseStatus", "05", "claimNo", "", "endCaseNo", registNo + "E")));
        assertThat(loggedBy(registNo, 2)).hasSize(2);
        assertThat(jdbc.queryForMap("select claim_no, end_case_no from apis_busi_request_regist where regist_no = ?", registNo))
                .containsEntry("claim_no", registNo + "C").containsEntry("end_case_no", registNo + "E");
    }

    @Test
    void caseStatusOfAFuWuJiaClaimIsPushedWithTheCoresStatus() throws Exception {
        String user = uid("U"), policyNo = uid("P");
        channelConfig(user, null, "open_step", "regist");
        rest.postForObject(STANDIN + "/claims/policy/seed", obj("policyNo", policyNo, "policy", obj("insuredList", arr(obj("insuredName", "张三")))), String.class);
        JSONObject request = registRequest(user, uid("T"), policyNo, "0");
        request.getJSONObject("claimRegistRequest").getJSONObject("body").put("reportType", "17");
        String registNo = call("/claim/claimRegist", request).getJSONObject("result").getJSONObject("claimRegistResponse").getJSONObject("body").getString("registNo");
        send("caseStatusInfoTags", obj("body", obj("registNo", registNo, "caseStatus", "05")));
        // The first push row for the report is taken as the FuWuJia push.
        String content = await(() -> jdbc.queryForList("select push_content from apis_busi_task_log where business_key = ?", String.class, registNo)
                .stream().findFirst().orElse(null), 60_000);
        // The push content's data field is AES-encrypted with a fixed 16-byte local key.
        String pushed = new AES("jdazLocalSecret1".getBytes()).decryptStr(JSON.parseObject(content).getString("data"));
        // The message carried caseStatus "05", and the pushed payload is expected to carry "00".
        assertThat(JSON.parseObject(pushed).getJSONArray("param").getJSONObject(0).getString("caseStatus")).isEqualTo("00");
    }

    @Test
    void payeeInfoIsLoggedByBothListenersAndThePaymentPushedToShuidi() throws Exception {
        String registNo = shuidiCase();
        JSONObject payee = obj("sumRealPay", new BigDecimal("150.00"), "sendPayStatus", "01", "payStatus", "01", "payTime", new Date().getTime());
        send("payeeInfoTags", obj("body", obj("registNo", registNo, "compensateType", "1", "payeeInfoList", arr(payee))));
        assertThat(loggedBy(registNo, 2)).containsExactlyInAnyOrder("apis-payeeInfo-Group", "apis-sdPayeeInfo-Group");
        // The payment is pushed under the case status push type, not a separate payment type.
        pushed(registNo, "sdClaimCaseStatusNotify");
        // isEqualByComparingTo ignores scale, so the stored 150.00 equals 150.
        assertThat(jdbc.queryForObject("select sum_real_pay from apis_busi_request_regist where regist_no = ?", BigDecimal.class, registNo))
                .isEqualByComparingTo("150");
    }

    @Test
    void docCollectInfoIsLoggedByBothListeners() throws Exception {
        String registNo = shuidiCase();
        send("docCollectInfoTags", obj("body", obj("registNo", registNo, "collectInfoList", arr(obj("docCode", "001", "docName", "发票")))));
        assertThat(loggedBy(registNo, 2)).containsExactlyInAnyOrder("apis-docInfo-Group", "apis-sdDocInfo-Group");
    }

    @Test
    void compensateInfoIsLoggedForAShuidiCase() throws Exception {
        String registNo = shuidiCase();
        // Only the Shuidi compensate group is expected to log this.
        send("compensateInfoTags", obj("body", obj("registNo", registNo, "compensateNo", registNo + "-C1", "sumRealPay", new BigDecimal("88.00"))));
        assertThat(loggedBy(registNo, 1)).containsExactly("apis-sdCompensateInfo-Group");
    }

    @Test
    void surveyInfoIsPushedToShuidi() throws Exception {
        String registNo = shuidiCase();
        send("surveyInfoTags", obj("body", obj("registNo", registNo,
                "surveyInfoList", arr(obj("taskStatus", "1", "surveyConclution", "属实", "surveyEndDate", new Date().getTime())))));
        // The survey listener's group name follows a different pattern from the other groups.
        assertThat(loggedBy(registNo, 1)).containsExactly("consumeSDClaimSurveyGroup");
        pushed(registNo, "sdClaimSurveyInfoNotify");
    }
}
