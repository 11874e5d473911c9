/*
 * Drives the exam-information route for a policy with no task log yet and a standard exam result
 * (5). The test seeds its own channel user in the database and Redis, calls the route once, and
 * then checks three effects of that call. These are the task log row, the async modify message
 * (its log row and the copy on the RocketMQ broker), and the report file uploaded to the image
 * service. onBroker reads the broker with a short-lived pull consumer, so the check does not
 * depend on any consumer in the application.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

import org.apache.rocketmq.client.consumer.DefaultMQPullConsumer;
import org.apache.rocketmq.client.consumer.PullResult;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.common.message.MessageQueue;
import org.junit.jupiter.api.Test;

/** /insure/examinatInformation for a policy with no task log yet and a standard-body exam result (4, 5 or 6). */
class ExaminatUpgradeRouteTest extends RoutesTestBase {

    /**
     * Base address of the voucher image service; the report URL below points into it, and the
     * property apis.standin.base overrides the local default.
     */
    static final String BASE = System.getProperty("apis.standin.base", "http://127.0.0.1:8090");
    static final String USER11 = "IA11_EXAM_USER";

    @Test
    void aStandardResultSendsThePolicyModifyMessageUploadsTheReportAndOpensTheTaskLogAt1() throws Exception {
        // Deleting before inserting lets the test run repeatedly with the same user code.
        jdbc.update("delete from apis_channel_user where user_code = ?", USER11);
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, deleted, valid_status) values (?, ?, 'CH-IA11', 0, '1')",
                USER11, USER11);
        // The route takes the creator's name and company code from this Redis hash, not from the
        // table row.
        redis.opsForHash().put("channel:user:" + USER11, "user_name", USER11);
        redis.opsForHash().put("channel:user:" + USER11, "com_code", "3200");
        String policyNo = newNo("EU");
        // The header is rewritten to the seeded user, so the logs below record USER11 as creator.
        JSONObject reply = call("/insure/examinatInformation", header("examinatInformation").replace(USER, USER11), "examinatInformationRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"phyExamResult\":\"5\",\"phyExamReport\":\"R-" + policyNo
                        + "\",\"phyExamReportUrl\":\"" + BASE + "/voucherImg/" + policyNo + "\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());

        Map<String, Object> log = jdbc.queryForMap("select status, phyexam_result, phyexam_report, phyexam_reportUrl, creator"
                + " from apis_busi_phyexam_task_log where policy_no = ?", policyNo);
        // A new task log opens at status "1" and stores the result, report and URL exactly as
        // sent.
        assertEquals("1", log.get("status"));
        assertEquals("5", log.get("phyexam_result"));
        assertEquals("R-" + policyNo, log.get("phyexam_report"));
        assertEquals(BASE + "/voucherImg/" + policyNo, log.get("phyexam_reportUrl"));
        assertEquals(USER11, log.get("creator"));

        // the app writes this row only after the broker answered SEND_OK for apis-async-policy-modify:modify
        Map<String, Object> mq = jdbc.queryForMap("select status, request_content, creator from apis_busi_async_order_mq_log where policy_no = ?", policyNo);
        assertEquals("1", mq.get("status"));
        assertEquals(USER11, mq.get("creator"));
        // the broker files a message for consumers a moment after SEND_OK: look again for up to 5 s
        String onBroker = onBroker(policyNo);
        // The loop ends as soon as a message is found, so the wait is usually shorter than the
        // full limit.
        for (int i = 0; i < 50 && onBroker == null; i++) {
            Thread.sleep(100);
            onBroker = onBroker(policyNo);
        }
        // The broker copy must equal the logged request text character for character.
        assertEquals(mq.get("request_content"), onBroker);
        JSONObject sent = JSON.parseObject((String) mq.get("request_content")).getJSONObject("requestBody");
        assertEquals("5", sent.getString("phyExamResult"));
        assertEquals("R-" + policyNo, sent.getString("phyExamReport"));

        JSONObject upload = null;
        // The upload is matched by business number "T" plus the policy number; if several match,
        // the last one recorded is kept.
        for (Object o : sentTo("/api/RESTful.api/batchUploadFile")) {
            if (("T" + policyNo).equals(((JSONObject) o).getJSONObject("busiDto").getString("businessNo"))) {
                upload = (JSONObject) o;
            }
        }
        // The report goes under app code "UW" with type UWA_A99.
        assertEquals("UW", upload.getJSONObject("busiDto").getString("appCode"));
        JSONObject meta = upload.getJSONArray("uploadMetas").getJSONObject(0);
        assertEquals("被保人体检报告.pdf", meta.getString("fileOrgName"));
        assertEquals("|UWA_A|UWA_A99|", meta.getString("imgType"));
        // The decoded file must be the voucher the image service serves for this policy, so the
        // route fetched it from the report URL.
        assertTrue(new String(Base64.getDecoder().decode(meta.getString("base64FileContent"))).contains("voucher " + policyNo));
    }

    /** The body of the message tagged "modify" on topic apis-async-policy-modify that names the policy, read with a pull of its own. */
    @SuppressWarnings("deprecation")
    static String onBroker(String policyNo) throws Exception {
        // A fresh consumer per call, under its own group, reads offsets directly without
        // committing any, so application consumers are not affected.
        DefaultMQPullConsumer consumer = new DefaultMQPullConsumer("IA11_EXAM_CHECK");
        // Name server address from the rocketmq.name-server property, defaulting to a local
        // broker.
        consumer.setNamesrvAddr(System.getProperty("rocketmq.name-server", "127.0.0.1:9876"));
        consumer.start();
        try {
            for (MessageQueue q : consumer.fetchSubscribeMessageQueues("apis-async-policy-modify")) {
                for (long offset = consumer.minOffset(q); offset < consumer.maxOffset(q); ) {
                    // Pulls up to 32 messages tagged "modify" from the current offset of this
                    // queue.
                    PullResult pulled = consumer.pull(q, "modify", offset, 32);
                    // A pull that finds no matching message returns a null list; it is treated as
                    // empty so the scan goes on.
                    for (MessageExt m : pulled.getMsgFoundList() == null ? new ArrayList<MessageExt>() : pulled.getMsgFoundList()) {
                        String body = new String(m.getBody(), StandardCharsets.UTF_8);
                        if (body.contains(policyNo)) {
                            return body;
                        }
                    }
                    // The next begin offset moves past messages the tag filter skipped too, so the
                    // loop reaches maxOffset and ends.
                    offset = pulled.getNextBeginOffset();
                }
            }
            // No queue of the topic holds a message naming the policy yet.
            return null;
        } finally {
            // Shutdown runs even when a pull throws, which matters because the caller may start up
            // to 51 consumers in a row.
            consumer.shutdown();
        }
    }
}
