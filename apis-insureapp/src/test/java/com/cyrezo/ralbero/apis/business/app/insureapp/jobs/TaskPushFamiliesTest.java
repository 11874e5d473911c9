package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.crypto.SecureUtil;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Splitter;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Task families that push stored task-log content to a channel URL: declaration voucher, eco case status, iYunBao. */
class TaskPushFamiliesTest extends TaskJobsTestBase {

    TaskPushFamiliesTest() {
        super("TP");
    }

    /**
     * Seeds every row here as status "0" and step 0.
     */
    private void row(String type, String suffix, String url, String content, String remark) {
        row(type, suffix, "0", 0, url, content, remark);
    }

    private String status(String suffix) {
        return jdbc.queryForObject("select push_status from apis_busi_task_log where business_key = ?", String.class, key + suffix);
    }

    @Test
    void declarationVoucherAndEcoCaseRowsArePushedAsJson() {
        // The two rows use different push types and target paths, so each job's push can be
        // checked on its own.
        row("declarationVoucherNotify", "-dv", StandIn.BASE + "/agent/voucher/" + key, "{\"voucherNo\":\"" + key + "\"}", null);
        row("claimCaseStatusNotifyYiYaoBao", "-eco", StandIn.BASE + "/agent/ecoCase/" + key, "{\"caseNo\":\"" + key + "\"}", null);

        task.pushDeclarationVoucherReturnToUserTask();
        task.pushEcoCaseStatusTask();

        assertEquals("1", status("-dv"));
        assertEquals("1", status("-eco"));
        // The voucher body arrives exactly as stored.
        assertEquals("{\"voucherNo\":\"" + key + "\"}", StandIn.records("/agent/voucher/" + key, key).get(0).getString("body"));
        assertEquals(1, StandIn.records("/agent/ecoCase/" + key, key).size());
    }

    @Test
    void iYunBaoPushesAFormForRemarkOneAndJsonForRemarkTwo() {
        // Remark "1" asks for a form. Type "1" lets the form be built from these fields.
        row("iYunBaoEmoloyeeNotify", "-form", StandIn.BASE + "/agent/iyunbao/" + key, "{\"policyRef\":\"" + key
                + "\",\"agencyCode\":\"AG01\",\"type\":\"1\",\"status\":\"1\",\"totalPremium\":100.5}", "1");
        // Remark "2" sends the stored content as JSON.
        row("iYunBaoEmoloyeeNotify", "-json", StandIn.BASE + "/agent/iyunbao/" + key + "-json", "{\"policyRef\":\"" + key + "\"}", "2");
        // Not type 1 and no adjustmentPremium: the form cannot be built and the row is marked failed.
        row("iYunBaoEmoloyeeNotify", "-bad", StandIn.BASE + "/agent/iyunbao/" + key + "-bad", "{\"policyRef\":\"" + key
                + "\",\"type\":\"2\",\"totalPremium\":1}", "1");

        task.pushPolicyStatusToIyunBao();

        assertEquals("1", status("-form"));
        assertEquals("1", status("-json"));
        assertEquals("4", status("-bad"));
        // The form record is searched as text. Fields appear as key=value, and the premium keeps
        // its stored decimal 100.5.
        String form = StandIn.records("/agent/iyunbao/" + key, "policyRef=" + key).get(0).toJSONString();
        assertTrue(form.contains("totalPremium=100.5") && form.contains("agencyCode=AG01"), form);
        assertEquals(1, StandIn.records("/agent/iyunbao/" + key + "-json", key).size());
        // A row that fails to build sends nothing to its URL.
        assertEquals(0, StandIn.records("/agent/iyunbao/" + key + "-bad", key).size());
    }

    @Test
    void policyCancelConfirmSendsTheStoredSubmitToTheCoreAndKeepsItsReply() {
        // The target URL is null. The test expects the call at /core/policyConfirm.
        row("policyCancelAsyncConfirm", "", null, "{\"requestHead\":{\"consumerSeqNo\":\"" + key
                + "\"},\"requestBody\":{\"businessType\":\"E\",\"businessNo\":\"E" + key + "\"}}", null);
        // A row with no content ends in status "5", not the "4" seen for failed pushes.
        row("policyCancelAsyncConfirm", "-empty", null, null, null);

        task.pushPolicyCancelAsyncConfirmTask();

        assertEquals("1", status(""));
        assertEquals("5", status("-empty"));
        // err_msg keeps the core's reply, which contains the businessNo "E" + key.
        String kept = jdbc.queryForObject("select err_msg from apis_busi_task_log where business_key = ?", String.class, key);
        assertTrue(kept.contains("E" + key), kept);
        assertEquals(1, StandIn.records("/core/policyConfirm", "E" + key).size());
    }

    @Test
    void debitNoteTaskNotifiesSalesOfTheInstallmentNamedByItsKey() {
        // Seeds the installment that the "-2" row names: pay number 2 with premium 88.5 on policy
        // key.
        jdbc.update("insert into apis_busi_channel_installment_order(policy_no, current_pay_no, pay_time, current_premium, deleted)"
                + " values (?, 2, now(), 88.5, 0)", key);
        // The job splits the key at its hyphen. For example, "TP1a2b3c4d-2" gives policy
        // "TP1a2b3c4d" and pay number 2, which matches the order above.
        row("debitNoteToSales", "-2", null, null, null);
        // No hyphen: policy and pay number cannot be split off the key.
        row("debitNoteToSales", "", null, null, null);

        task.debitNoteToSalesTask();

        assertEquals("1", status("-2"));
        // The bare key has no hyphen to split, so the row is marked "4".
        assertEquals("4", status(""));
        String sent = StandIn.records("/core/payNotifyToSales", key).get(0).getString("body");
        // payNo is sent as the number 2, and the premium 88.5 comes from the installment order.
        assertTrue(sent.contains("\"payNo\":2") && sent.contains("88.5"), sent);
    }

    @Test
    void tianYuanPushIsSignedOverTheStoredContent() {
        String content = "{\"policyNo\":\"" + key + "\"}";
        // The remark holds the key and "u1", joined by a comma.
        row("TianYuanPushPolicyInfo", "", StandIn.BASE + "/tianyuan/policy/" + key, content, key + ",u1");

        task.pushPolicyInfoToTianYuanTask();

        assertEquals("1", status(""));
        JSONObject sent = StandIn.records("/tianyuan/policy/" + key, key).get(0);
        assertEquals(content, sent.getString("body"));
        // Splits the query string into a map so the account, nonce, timestamp and sign can be read
        // one by one.
        Map<String, String> q = Splitter.on("&").withKeyValueSeparator("=").split(sent.getString("query"));
        assertEquals("apis-tianyuan", q.get("account"));
        // The expected sign is MD5 over the account, key, nonce, timestamp, key again, then the
        // body. It uses the nonce and timestamp that were sent, so any change to the body sent
        // breaks the match.
        assertEquals(SecureUtil.md5("apis-tianyuan" + "apis-tianyuan-key" + q.get("nonce") + q.get("timestamp") + "apis-tianyuan-key" + content),
                q.get("sign"));
    }
}
