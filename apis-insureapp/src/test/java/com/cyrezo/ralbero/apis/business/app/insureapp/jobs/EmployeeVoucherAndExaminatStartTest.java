/*
 * Drives the employee voucher route in both reply modes and runs the physical-exam upgrade job
 * once in-process. voucher posts to /insure/employeeVocherDown: repsType DataStream answers the
 * PDF bytes, while Url answers head/body JSON holding a link. Both modes look the policy up
 * through the channel account that channelUser recreates before every test. The log test polls for
 * core-call entries that can arrive after the reply. The job test seeds one task-log row, calls
 * start, then checks the row, the fetched report, the upload and its request log.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.insureapp.job.ExaminatInfomationJob;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/** The employee voucher download route (with its core-call logs) and the physical-exam upgrade job's half-hourly run. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class EmployeeVoucherAndExaminatStartTest {

    /**
     * Channel user code shared by the seeded apis_channel_user row and every voucher request
     * header.
     */
    private static final String USER = "IA_JOBS5_USER";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ApplicationContext context;

    @Autowired
    private JdbcTemplate jdbc;

    /** The channel account both paths look the policy up with. */
    @BeforeEach
    void channelUser() {
        // Deleting first lets the insert run before each test without leaving two rows for one
        // user code. The channel code matches the one voucher puts in the header.
        jdbc.update("delete from apis_channel_user where user_code = ?", USER);
        jdbc.update("insert into apis_channel_user(user_code, channel_code, deleted) values (?, 'BA100465', 0)", USER);
    }

    /**
     * Appends the first eight characters of a random UUID (eight hex digits after the prefix), so
     * rows and recorded calls from other runs never match this test's key.
     */
    private static String newKey(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Puts the policy in the business key and in both request bodies. voucherNo is omitted from
     * the JSON entirely when null, which is the input the refusal case needs. All values are
     * concatenated unescaped.
     */
    private <T> ResponseEntity<T> voucher(String policy, String voucherNo, String repsType, Class<T> type) {
        String body = "{\"header\":{\"bussinessType\":\"employeeVoucher\",\"channelCode\":\"BA100465\",\"userCode\":\"" + USER
                + "\",\"businessKey\":\"" + policy + "\"},\"declarationVoucherRequest\":{\"requestBody\":{\"policyNo\":\"" + policy + "\"}},"
                + "\"printQueryVoucherImgUrlRequest\":{\"requestBody\":{\"policyNo\":\"" + policy + "\",\"type\":\"1\",\"repsType\":\""
                + repsType + "\"" + (voucherNo == null ? "" : ",\"voucherNo\":\"" + voucherNo + "\"") + "}}}";
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForEntity("/insure/employeeVocherDown", new HttpEntity<>(body, headers), type);
    }

    @Test
    void employeeVoucherIsStreamedFromTheAddressTheCoreNames() {
        String policy = newKey("PV");
        String voucherNo = newKey("V");

        ResponseEntity<byte[]> file = voucher(policy, voucherNo, "DataStream", byte[].class);

        // ISO-8859-1 maps every byte to exactly one char, so binary PDF content converts without
        // replacement characters and the ASCII marker and voucher number stay searchable.
        String pdf = new String(file.getBody(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains(voucherNo), pdf);
        assertTrue(file.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION).contains(policy + "-voucher.pdf"));
        // Exactly one recorded call to the core voucher-address path carries this voucher number,
        // so the route asked the core once per download.
        assertEquals(1, StandIn.records("/core/printQueryVoucherImgURL", voucherNo).size());

        // Neither voucher nor service number: the handler refuses before asking the core.
        JSONObject refused = JSON.parseObject(voucher(policy, null, "DataStream", String.class).getBody());
        // The refusal comes back as a head with responseCode 0 and the ERR_C10008 key as
        // errorCode, whereas the Url test's success has responseCode 1.
        assertEquals("0", refused.getJSONObject("head").getString("responseCode"));
        assertEquals(ChannelErrorCodeEnum.ERR_C10008.getKey(), refused.getJSONObject("head").getString("errorCode"));
    }

    @Test
    void employeeVoucherUrlAnswersALinkToThatVoucher() {
        String policy = newKey("PU");
        String voucherNo = newKey("V");

        JSONObject reply = JSON.parseObject(voucher(policy, voucherNo, "Url", String.class).getBody());

        assertEquals("1", reply.getJSONObject("head").getString("responseCode"), reply.toJSONString());
        assertEquals(policy, reply.getJSONObject("body").getString("policyRef"));
        String link = reply.getJSONObject("body").getString("downloadUrl");
        assertFalse(link.contains(voucherNo), "the voucher address is sealed in the link");
        // Only the link's /IG_ePolicy/ path is followed, and the bytes it returns must contain the
        // voucher number that the link itself hides.
        String pdf = new String(rest.getForObject(link.substring(link.indexOf("/IG_ePolicy/")), byte[].class), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains(voucherNo), pdf);
    }

    @Test
    void coreCallLogsReachTheLogServer() throws InterruptedException {
        String voucherNo = newKey("VL");
        voucher(newKey("PL"), voucherNo, "Url", String.class);
        // The log entries can land after the reply, so the loop re-reads the records every 100 ms,
        // up to 50 times (about five seconds), and stops once two distinct businessNode values
        // appear.
        Set<String> nodes = Set.of();
        for (int i = 0; i < 50 && nodes.size() < 2; i++) {
            Thread.sleep(100);
            nodes = StandIn.records("/log/api", voucherNo).stream()
                    .map(r -> JSON.parseObject(r.getString("body")).getString("businessNode")).collect(Collectors.toSet());
        }
        assertEquals(Set.of("api:call:in:printQueryVoucherImgURL", "api:call:out:printQueryVoucherImgURL"), nodes);
    }

    @Test
    void upgradeJobChecksThePolicyAndFilesTheExamReport() {
        String policy = newKey("PE");
        String report = newKey("R");
        // Seeds a row in status 0 with retry count 0 whose report URL lies under StandIn.BASE +
        // /voucherImg/, so the job's download of the report shows up in the records.
        jdbc.update("insert into apis_busi_phyexam_task_log(policy_no, creator, status, retry_count, health_information, phyexam_reportUrl,"
                + " create_time, deleted) values (?, ?, '0', 0, '0', ?, now(), 0)", policy, USER, StandIn.BASE + "/voucherImg/" + report);
        // createBean builds and autowires a fresh job instance outside the container's singletons,
        // so start can be called directly without waiting for a scheduler.
        ExaminatInfomationJob job = context.getAutowireCapableBeanFactory().createBean(ExaminatInfomationJob.class);

        job.start();

        // One run must move the row from status 0 to 4 and raise its retry count from 0 to 1.
        assertEquals(Map.of("status", "4", "retry_count", 1),
                jdbc.queryForMap("select status, retry_count from apis_busi_phyexam_task_log where policy_no = ?", policy));
        assertEquals(1, StandIn.records("/voucherImg/" + report, report).size());
        // Filed under the policy's proposal number, as the core's policy detail names it.
        assertEquals(1, StandIn.records("/api/RESTful.api/batchUploadFile", "T" + policy).size());
        // The upload must also be logged in apis_busi_reqMsg_log under api code
        // examinatImgBatchUpload, with the same T-prefixed number as its order number.
        assertEquals(1, jdbc.queryForObject("select count(*) from apis_busi_reqMsg_log where api_code = 'examinatImgBatchUpload' and order_no = ?",
                Integer.class, "T" + policy));
    }
}
