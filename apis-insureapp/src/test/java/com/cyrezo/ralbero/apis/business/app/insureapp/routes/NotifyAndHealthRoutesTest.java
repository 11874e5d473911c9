/*
 * Exercises five insure routes as the IA7 channel user and checks each reply, the task-log tables
 * and the requests sent on. user() rebuilds that user's database row and Redis hash on every call
 * and rewrites the base header to it, so routes that resolve the caller see channel CH-IA7. Health
 * information and then exam information move one apis_busi_phyexam_task_log row from status 2 to
 * 3. The installment and declaration voucher pushes are checked by polling apis_busi_task_log
 * until push_status is 1. The appliCheck notify is posted directly through rest as a head and body
 * JSON envelope, and its reply head is read back.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** Notify, health and installment routes: /insure/appliCheckNotify, /insure/examinatInformation, /insure/healthInformation,
 * /insure/saveInstallmentPayRecordAndPush, /insure/declarationVoucherAndGroupCorrect. */
class NotifyAndHealthRoutesTest extends RoutesTestBase {

    /**
     * Push and notify URLs are built on this base, so channel pushes land on paths the tests can
     * read back with sentTo.
     */
    static final String BASE = System.getProperty("apis.standin.base", "http://127.0.0.1:8090");
    static final String USER7 = "IA7_NOTIFY_USER";

    /** A channel account of its own, so the core's policy detail is asked for this user's channel. */
    String user(String type) {
        // Deleting before inserting leaves exactly one apis_channel_user row for USER7 however
        // often user() runs.
        jdbc.update("delete from apis_channel_user where user_code = ?", USER7);
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, deleted, valid_status) values (?, ?, 'CH-IA7', 0, '1')",
                USER7, USER7);
        redis.opsForHash().put("channel:user:" + USER7, "user_name", USER7);
        redis.opsForHash().put("channel:user:" + USER7, "com_code", "3200");
        redis.opsForHash().put("channel:user:" + USER7, "handler_code", "H001");
        redis.opsForHash().put("channel:user:" + USER7, "operate_code", "OP001");
        // String.replace swaps every occurrence of the base USER in the header for USER7, keeping
        // the rest of the header as built.
        return header(type).replace(USER, USER7);
    }

    /**
     * Returns the most recent recorded body; for an empty array the index is -1 and the lookup
     * fails.
     */
    static JSONObject last(JSONArray sent) {
        return sent.getJSONObject(sent.size() - 1);
    }

    @Test
    void healthInformationChecksThePolicyAndOpensItsTaskLogAtStatus2() {
        String policyNo = newNo("HI");
        // No task log is seeded, so the route itself must create the row at status 2 with USER7 as
        // creator.
        JSONObject reply = call("/insure/healthInformation", user("healthInformation"), "examinatInformationRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"healthInformation\":\"H-OK\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        assertEquals("H-OK", reply.getJSONObject("result").getJSONObject("examinatInformationResponse")
                .getJSONObject("responseBody").getString("healthInformation"));
        Map<String, Object> log = jdbc.queryForMap("select status, health_information, creator from apis_busi_phyexam_task_log where policy_no = ?", policyNo);
        assertEquals("2", log.get("status"));
        assertEquals("H-OK", log.get("health_information"));
        assertEquals(USER7, log.get("creator"));
        // businessNature2 CH-IA7 shows the policy detail was asked for under the calling user's
        // channel.
        JSONObject detail = last(sentTo("/core/policyDetail")).getJSONObject("requestBody");
        assertEquals(policyNo, detail.getString("policyNo"));
        assertEquals("CH-IA7", detail.getString("businessNature2"));
    }

    @Test
    void examinatInformationAfterTheHealthInformationMovesTheTaskLogTo3() {
        String policyNo = newNo("EI");
        // The row is seeded at status 2 with H-OK, the state the health information test leaves
        // behind, so exam information can move it on.
        jdbc.update("insert into apis_busi_phyexam_task_log(policy_no, status, health_information, deleted) values (?, '2', 'H-OK', 0)", policyNo);
        JSONObject reply = call("/insure/examinatInformation", user("examinatInformation"), "examinatInformationRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"phyExamResult\":\"1\",\"phyExamReport\":\"R-" + policyNo
                        + "\",\"phyExamReportUrl\":\"" + BASE + "/voucherImg/" + policyNo + "\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        assertEquals("R-" + policyNo, reply.getJSONObject("result").getJSONObject("examinatInformationResponse")
                .getJSONObject("responseBody").getString("phyExamReport"));
        Map<String, Object> log = jdbc.queryForMap("select status, phyexam_result, phyexam_report, modifier from apis_busi_phyexam_task_log where policy_no = ?", policyNo);
        assertEquals("3", log.get("status"));
        assertEquals("1", log.get("phyexam_result"));
        assertEquals("R-" + policyNo, log.get("phyexam_report"));
        assertEquals(USER7, log.get("modifier"));
    }

    @Test
    void installmentPayRecordIsStoredAndPushedToTheOrdersChannel() throws Exception {
        String policyNo = newNo("IP");
        String orderNo = newNo("IO");
        // The channel order links the policy to CH-IA7 under another generated order number; the
        // installment row is keyed by the request's orderNo instead.
        jdbc.update("insert into apis_busi_channel_order(order_no, policy_no, channel_code, creator, deleted) values (?, ?, 'CH-IA7', ?, 0)",
                newNo("O"), policyNo, USER7);
        // Delete then insert keeps a single push URL config for USER7, pointing at
        // /agent/ia7/installment under BASE.
        jdbc.update("delete from apis_channel_configs where user_code = ? and config_code = 'installment_pay_record_push_url'", USER7);
        jdbc.update("insert into apis_channel_configs(user_code, config_code, config_value, deleted) values (?, 'installment_pay_record_push_url', ?, 0)",
                USER7, BASE + "/agent/ia7/installment");
        JSONObject reply = call("/insure/saveInstallmentPayRecordAndPush", header("saveInstallmentPayRecordAndPush"),
                "installmentPayRecordSaveServiceRequest", "{\"requestBody\":{\"orderNo\":\"" + orderNo + "\",\"policyNo\":\"" + policyNo
                        + "\",\"payNo\":2,\"payAmount\":150.50,\"payTime\":\"20301001120000\",\"payStatus\":\"SUCCESS\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        Map<String, Object> row = jdbc.queryForMap("select current_pay_no, current_premium, channel_code, creator from apis_busi_channel_installment_order where order_no = ?", orderNo);
        assertEquals(2, ((Number) row.get("current_pay_no")).intValue());
        // compareTo ignores scale, so a stored 150.5 or 150.5000 still equals 150.50.
        assertEquals(0, new BigDecimal("150.50").compareTo((BigDecimal) row.get("current_premium")));
        assertEquals("CH-IA7", row.get("channel_code"));
        String status = null;
        // Polls up to 50 times, sleeping 100 ms after each query (about 5 seconds in all), and
        // stops as soon as push_status is 1.
        for (int i = 0; i < 50 && !"1".equals(status); i++, Thread.sleep(100)) {
            status = jdbc.queryForObject("select push_status from apis_busi_task_log where business_key = ?", String.class, orderNo);
        }
        assertEquals("1", status);
        JSONObject pushed = null;
        // The loop keeps the last recorded push whose orderNo matches this test's order.
        for (Object o : sentTo("/agent/ia7/installment")) {
            if (orderNo.equals(((JSONObject) o).getString("orderNo"))) {
                pushed = (JSONObject) o;
            }
        }
        assertEquals(USER7, pushed.getString("userCode"));
        assertEquals("CH-IA7", pushed.getString("channelCode"));
    }

    @Test
    void appliCheckNotifyForwardsTheAuditResultToTheOrdersNotifyUrl() {
        String orderNo = newNo("AN");
        // The order's notify_url is where the route is expected to forward the audit result.
        jdbc.update("insert into apis_busi_channel_order(order_no, channel_code, creator, notify_url, deleted) values (?, 'CH-IA7', ?, ?, 0)",
                orderNo, USER7, BASE + "/agent/ia7/appliCheck");
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // requestId carries the order number, and the assertions show it is how the forwarded
        // notice is tied back to this order.
        String json = "{\"head\":{\"requestType\":\"G000\",\"requestId\":\"" + orderNo + "\"},\"body\":{\"proposalNo\":\"T" + orderNo + "\"}}";
        JSONObject head = JSON.parseObject(rest.postForObject("/insure/appliCheckNotify", new HttpEntity<>(json, headers), String.class))
                .getJSONObject("head");
        assertEquals("G000", head.getString("requestType"));
        assertEquals(orderNo, head.getString("requestId"));
        // Response code 1 in the reply head is what the route must return after forwarding.
        assertEquals("1", head.getString("responseCode"));
        JSONObject sent = last(sentTo("/agent/ia7/appliCheck"));
        assertEquals(orderNo, sent.getJSONObject("head").getString("requestId"));
        assertEquals("T" + orderNo, sent.getJSONObject("body").getString("proposalNo"));
    }

    @Test
    void declarationVoucherAddsTheMissingInsuredToItsPlansPolicyThenNotifiesTheChannel() throws Exception {
        seedPlan();
        String policyNo = newNo("DG");
        // Clearing every voucher with the same fixed start date leaves only the row inserted next
        // for that window.
        jdbc.update("delete from apis_busi_declaration_voucher where start_date = '2077-07-01'");
        // The voucher ties the policy to plan GOODS over a fixed month, and the request's insured
        // startDate lies inside that month.
        jdbc.update("insert into apis_busi_declaration_voucher(policy_no, plan_code, plan_person_type, plan_risk_info, start_date, end_date, deleted)"
                + " values (?, ?, '1', '0', '2077-07-01', '2077-07-31', 0)", policyNo, GOODS);
        String sentHeader = user("declarationVoucherAndGroupCorrect");
        // The business key from the sent header names the task log (VOU- plus key) and must appear
        // in the channel notice.
        String key = JSON.parseObject(sentHeader).getString("businessKey");
        JSONObject reply = call("/insure/declarationVoucherAndGroupCorrect", sentHeader, "declarationVoucherRequest",
                "{\"requestBody\":{\"notifyUrl\":\"" + BASE + "/agent/ia7/voucher\","
                        + "\"applicantInformation\":[{\"insuredName\":\"申报单位\",\"identifyType\":\"31\",\"identifyNumber\":\"91110000IA7000001X\"}],"
                        + "\"voucherInformation\":[{\"insuredName\":\"参保人\",\"identifyType\":\"01\",\"identifyNumber\":\"110101198503150021\","
                        + "\"birthday\":\"19850315000000\",\"relation\":\"1\",\"isHardArea\":\"0\",\"startDate\":\"2077-07-15\"}]}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject sent = last(sentTo("/core/DeclarationVoucherService")).getJSONObject("requestBody");
        assertEquals(policyNo, sent.getString("policyNo"));
        assertEquals("2701", sent.getJSONArray("goodsList").getJSONObject(0).getString("planCode"));
        JSONObject correct = last(sentTo("/core/correctQuotePrice")).getJSONObject("requestBody").getJSONObject("main");
        assertEquals(policyNo, correct.getString("policyNo"));
        // The insured added to the group correction must be the one from voucherInformation,
        // matched by identity number.
        assertEquals("110101198503150021", correct.getJSONObject("teamPersons").getJSONArray("insuredidvList").getJSONObject(0).getString("identifyNumber"));
        String status = null;
        // Same polling as the installment test, but keyed by VOU- plus the header's business key.
        for (int i = 0; i < 50 && !"1".equals(status); i++, Thread.sleep(100)) {
            status = jdbc.queryForObject("select push_status from apis_busi_task_log where business_key = ?", String.class, "VOU-" + key);
        }
        assertEquals("1", status);
        assertTrue(last(sentTo("/agent/ia7/voucher")).toJSONString().contains(key));
    }
}
