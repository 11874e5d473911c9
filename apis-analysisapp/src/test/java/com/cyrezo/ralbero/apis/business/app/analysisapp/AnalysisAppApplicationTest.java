/*
 * End-to-end tests that drive the running app over HTTP and then check its database tables. Each
 * test seeds channel config rows with JdbcTemplate and posts a request envelope to a /TGW route,
 * using a URL signed with a channel token. It then reads back the rows the app wrote. For
 * asynchronous paths, a test sends a RocketMQ message and polls with waitFor until the expected
 * row appears. records reads what the HTTP server at standin logged for a path, which shows
 * whether the app called out. All tests share one database, so keys carry RUN, and shared config
 * is inserted only when absent.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

import com.ralbero.starter.rocketmq.utils.RocketMqUtils;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The analysis app as its own start wires it, against MariaDB, Redis, RocketMQ and the stand-in server
 * (bash stubs/start.sh). Partner calls carry the MeiXin url signature.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AnalysisAppApplicationTest {

    static {
        // Apollo client in its local mode: no config server runs here.
        System.setProperty("env", "Local");
    }

    /**
     * Per-run suffix for every business key: currentTimeMillis modulo 100000000 keeps the last
     * eight digits, e.g. 1234567890123 gives 67890123. Rows left by earlier runs in the same
     * database therefore do not clash with this run's rows.
     */
    static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L);
    /**
     * Success resultCode that every accepted request is compared against.
     */
    static final String OK = AnalysisErrorCodeEnum.ERR_B000000.getKey();

    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    RocketMqUtils rocketMqUtils;
    /**
     * Base URL of the HTTP server the app calls out to; media URLs and records point here, with a
     * default used when the property is unset.
     */
    @Value("${apis.standin.base:http://127.0.0.1:8090}")
    String standin;
    /**
     * Token for signing most /TGW routes; yqToken signs the claim supplement route.
     */
    @Value("${sign.meixin.token}")
    String meixinToken;
    @Value("${sign.yq.token}")
    String yqToken;

    /**
     * Builds path?timestamp&nonce&signature from the current time in milliseconds, a 32-hex UUID
     * without dashes, and the token, so each call yields a fresh URL.
     */
    static String signedUrl(String path, String token) {
        String timestamp = Long.toString(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // Uppercase hex SHA-1 over timestamp, nonce and token joined in that order; the body is
        // not part of it.
        String signature = DigestUtils.sha1Hex(timestamp + nonce + token).toUpperCase();
        return path + "?timestamp=" + timestamp + "&nonce=" + nonce + "&signature=" + signature;
    }

    /**
     * Serialises the body with fastjson, posts it as JSON and parses the reply; a missing reply
     * fails the test here rather than as a null pointer later.
     */
    JSONObject post(String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String reply = rest.postForObject(url, new HttpEntity<>(JSON.toJSONString(body), headers), String.class);
        assertNotNull(reply);
        return JSON.parseObject(reply);
    }

    /**
     * Wraps requestData in the header fields the routes read: a fresh dashless UUID as requestId
     * and requestTime formatted as yyyyMMddHHmmss.
     */
    static JSONObject envelope(String requestType, Object data) {
        // The true flag makes fastjson keep insertion order, so fields serialise in the order they
        // are put.
        JSONObject request = new JSONObject(true);
        request.put("requestType", requestType);
        request.put("requestId", UUID.randomUUID().toString().replace("-", ""));
        request.put("requestTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        request.put("companyId", "apis-meixin");
        request.put("requestData", data);
        return request;
    }

    /**
     * Inserts one live config row (deleted 0, created now); callers pass null for the columns a
     * config code does not use.
     */
    void config(String configCode, String channelCode, String rationCode, String userCode, String value) {
        jdbc.update("insert into apis_channel_configs (config_code, channel_code, ration_code, user_code, config_value, deleted, create_time)"
                + " values (?, ?, ?, ?, ?, 0, now())", configCode, channelCode, rationCode, userCode, value);
    }

    /** A group order request for one voucher of the given product, one year from 2030-01-01. */
    static JSONObject groupOrder(String mxContractNo, String productCode, String mxPolicyNo) {
        JSONObject insured = new JSONObject(true);
        insured.put("name", "被保险人");
        insured.put("credentialType", "01");
        insured.put("credentialNo", "110101199001010011");
        insured.put("gender", "M");
        insured.put("birthday", "1990-01-01");
        insured.put("socialSecurityType", "1");
        insured.put("relaType", "00");
        JSONObject policy = new JSONObject(true);
        policy.put("mxPolicyNo", mxPolicyNo);
        policy.put("productCode", productCode);
        policy.put("premium", 1000);
        policy.put("faceAmount", 100000);
        policy.put("stakeholderInfo", insured);
        JSONObject data = new JSONObject(true);
        data.put("projectCode", "YKF");
        data.put("orgName", "测试企业");
        // orgId is tied to RUN; the surrender request later sends the same orgId.
        data.put("orgId", "ORG" + RUN);
        data.put("mxContractNo", mxContractNo);
        data.put("policyList", new Object[] {policy});
        data.put("effectiveTime", "2030-01-01T00:00:00");
        data.put("expiredTime", "2030-12-31T23:59:59");
        return data;
    }

    @Test
    void createGroupOrderSavesTheOrderAndAnswersTheVoucherNumbers() {
        String product = "P" + RUN;
        config("MX_GET_PLAN_BY_PROD_CODE", product, "PLAN" + RUN, null, "测试计划");
        config("MX_REQUEST_RISK_AGENCY", null, product, "MXUSER", "agency");
        String mxContractNo = "GC" + RUN;

        JSONObject reply = post(signedUrl("/TGW/MX-CreateGroupOrder", meixinToken),
                envelope("MX-CreateGroupOrder", groupOrder(mxContractNo, product, "V" + RUN)));

        assertEquals(OK, reply.getString("resultCode"), reply.toJSONString());
        JSONObject data = reply.getJSONObject("responseData");
        // The reply prefixes the partner numbers with JDMX, e.g. GC67890123 is answered as
        // JDMXGC67890123, and the voucher V67890123 as JDMXV67890123.
        assertEquals("JDMX" + mxContractNo, data.getString("contractNo"));
        assertEquals("JDMXV" + RUN, data.getJSONArray("policyList").getJSONObject(0).getString("policyNo"));
        assertEquals(1, jdbc.queryForObject("select count(*) from apis_busi_mx_new_order where mx_contract_no = ?", Integer.class, mxContractNo));
    }

    @Test
    void aBadSignatureIsRefusedByTheAuthHandler() {
        // Timestamp, nonce and signature are arbitrary values that cannot match any token's SHA-1.
        String url = "/TGW/MX-CreateGroupOrder?timestamp=1&nonce=abc&signature=BAD";
        JSONObject reply = post(url, envelope("MX-CreateGroupOrder", groupOrder("BAD" + RUN, "P" + RUN, "VB" + RUN)));
        assertEquals(AnalysisErrorCodeEnum.ERR_A010004.getKey(), reply.getString("resultCode"), reply.toJSONString());
        // Besides the error code, no order row may exist, so the refusal happens before anything
        // is saved.
        assertEquals(0, jdbc.queryForObject("select count(*) from apis_busi_mx_new_order where mx_contract_no = ?", Integer.class, "BAD" + RUN));
    }

    @Test
    void aSignedUrlIsTakenOnceSoItCannotCarryAnotherBodyLater() {
        config("MX_GET_PLAN_BY_PROD_CODE", "PU" + RUN, "PLANU" + RUN, null, "测试计划");
        config("MX_REQUEST_RISK_AGENCY", null, "PU" + RUN, "MXUSER", "agency");
        // One signed URL is reused for two different bodies; because the signature covers only
        // timestamp, nonce and token, the second request must be refused by its reused nonce or
        // timestamp.
        String url = signedUrl("/TGW/MX-CreateGroupOrder", meixinToken);
        assertEquals(OK, post(url, envelope("MX-CreateGroupOrder", groupOrder("GU" + RUN, "PU" + RUN, "VU" + RUN))).getString("resultCode"));

        JSONObject again = post(url, envelope("MX-CreateGroupOrder", groupOrder("GX" + RUN, "PU" + RUN, "VX" + RUN)));

        assertEquals(AnalysisErrorCodeEnum.ERR_A010004.getKey(), again.getString("resultCode"), again.toJSONString());
        // The second contract number never reaches the order table.
        assertEquals(0, jdbc.queryForObject("select count(*) from apis_busi_mx_new_order where mx_contract_no = ?", Integer.class, "GX" + RUN));
    }

    @Test
    void aYqSignedRequestFromAnHourAgoIsRefused() {
        String report = "RO" + RUN;
        // A known report row is seeded first, so a refusal cannot come from an unknown report.
        jdbc.update("insert into apis_busi_mx_claim_regist (mx_report_no, regist_no, project_code, result_code, deleted, create_time)"
                + " values (?, ?, 'YKF', ?, 0, now())", report, "JDMX" + report, OK);
        JSONObject media = new JSONObject(true);
        media.put("fileSuffix", "jpg");
        media.put("mediaNo", "MO" + RUN);
        media.put("mediaSize", 1000);
        media.put("mediaUrl", standin + "/image/O" + RUN + ".jpg");
        media.put("reportMediaType", 1);
        media.put("shootingTime", "2030-02-10 10:00:00");
        JSONObject data = new JSONObject(true);
        data.put("mxReportNo", report);
        data.put("reportNo", "JDMX" + report);
        data.put("mxPolicyNo", "VO" + RUN);
        data.put("policyNo", "JDMXVO" + RUN);
        data.put("mediaList", new Object[] {media});
        // 3,600,000 ms is one hour; the signature itself is valid for yqToken.
        String timestamp = Long.toString(System.currentTimeMillis() - 3_600_000L);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String url = "/TGW/MX-ClaimSupplement?timestamp=" + timestamp + "&nonce=" + nonce + "&signature="
                + DigestUtils.sha1Hex(timestamp + nonce + yqToken).toUpperCase();

        JSONObject reply = post(url, envelope("MX-ClaimSupplement", data));

        assertEquals(AnalysisErrorCodeEnum.ERR_A010004.getKey(), reply.getString("resultCode"), reply.toJSONString());
        assertEquals(0, jdbc.queryForObject("select count(*) from apis_busi_mx_claim_material where mx_report_no = ?", Integer.class, report));
    }

    /**
     * Insured person data for added insureds; unlike groupOrder's insured it carries no gender.
     */
    static JSONObject insured(String idNo) {
        JSONObject insured = new JSONObject(true);
        insured.put("name", "被保险人");
        insured.put("credentialType", "01");
        insured.put("credentialNo", idNo);
        insured.put("birthday", "1990-01-01");
        insured.put("socialSecurityType", "1");
        insured.put("relaType", "00");
        return insured;
    }

    /** A group of product PH055 (surrender is allowed for it) with one added insured: returns its order number. */
    String groupWithAddedInsured(String mxContractNo, String mxPolicyNo) {
        // Several tests use PH055, so its configs are inserted only if no live plan config exists
        // yet; a second insert would leave duplicates.
        if (jdbc.queryForObject("select count(*) from apis_channel_configs where config_code = 'MX_GET_PLAN_BY_PROD_CODE'"
                + " and channel_code = 'PH055' and deleted = 0", Integer.class) == 0) {
            config("MX_GET_PLAN_BY_PROD_CODE", "PH055", "PLANPH055", null, "测试计划");
            config("MX_REQUEST_RISK_AGENCY", null, "PH055", "MXUSER", "agency");
        }
        // The group must exist before an insured can be added to it.
        assertEquals(OK, post(signedUrl("/TGW/MX-CreateGroupOrder", meixinToken), envelope("MX-CreateGroupOrder",
                groupOrder(mxContractNo, "PH055", "V" + mxPolicyNo))).getString("resultCode"));
        // The added insured is keyed by orderNo O plus mxPolicyNo, which is what later surrender,
        // claim and transfer requests refer to.
        JSONObject policy = new JSONObject(true);
        policy.put("endorseEffectiveTime", "2030-02-01T00:00:00");
        policy.put("mxPolicyNo", mxPolicyNo);
        policy.put("orderNo", "O" + mxPolicyNo);
        policy.put("productCode", "PH055");
        policy.put("premium", 1000);
        policy.put("faceAmount", 100000);
        policy.put("premiumVersion", "1");
        policy.put("stakeholderInfo", insured("110101199001010022"));
        JSONObject data = new JSONObject(true);
        data.put("projectCode", "YKF");
        data.put("mxContractNo", mxContractNo);
        data.put("contractNo", "JDMX" + mxContractNo);
        data.put("policyList", new Object[] {policy});
        JSONObject reply = post(signedUrl("/TGW/MX-AddInsuredOrder", meixinToken), envelope("MX-AddInsuredOrder", data));
        assertEquals(OK, reply.getString("resultCode"), reply.toJSONString());
        // As with group orders, the answered policy number is JDMX plus mxPolicyNo.
        assertEquals("JDMX" + mxPolicyNo, reply.getJSONObject("responseData").getJSONArray("policyList").getJSONObject(0).getString("policyNo"));
        // Returns the orderNo sent above, not anything read from the reply.
        return "O" + mxPolicyNo;
    }

    @Test
    void aRepeatedSurrenderIsAnsweredIdempotentlySavedOnceAndItsStatusChangeIsCalledBack() throws Exception {
        // The same data is posted twice, each time under a fresh signature so that signing does
        // not refuse the second post.
        String mxContractNo = "GS" + RUN;
        String orderNo = groupWithAddedInsured(mxContractNo, "VA" + RUN);
        JSONObject policy = new JSONObject(true);
        policy.put("effectiveDate", "2030-02-01T00:00:00");
        policy.put("surrenderDate", "2030-03-01T00:00:00");
        policy.put("policyNo", "JDMXVA" + RUN);
        policy.put("mxPolicyNo", "VA" + RUN);
        policy.put("orderNo", orderNo);
        policy.put("endorseFaceAmount", 100000);
        policy.put("endorsePremium", 1000);
        JSONObject data = new JSONObject(true);
        data.put("mxContractNo", mxContractNo);
        data.put("contractNo", "JDMX" + mxContractNo);
        data.put("endorseType", "01");
        data.put("orgId", "ORG" + RUN);
        data.put("policyList", new Object[] {policy});

        JSONObject first = post(signedUrl("/TGW/MX-SubInsuredOrder", meixinToken), envelope("MX-SubInsuredOrder", data));
        JSONObject again = post(signedUrl("/TGW/MX-SubInsuredOrder", meixinToken), envelope("MX-SubInsuredOrder", data));

        assertEquals(OK, first.getString("resultCode"), first.toJSONString());
        assertEquals(OK, again.getString("resultCode"), again.toJSONString());
        // Both posts succeed, yet only one voucher row exists for the order.
        assertEquals(1, jdbc.queryForObject("select count(*) from apis_busi_mx_sub_insured_voucher where order_no = ?", Integer.class, orderNo));

        // The core's status change (PG_SubEndorStatus) is stored on the voucher and called back to MeiXin.
        rocketMqUtils.syncSendQueue("PG_SubEndorStatus", "{\"contractNo\":\"JDMX" + mxContractNo + "\",\"policyList\":[{\"orderNo\":\""
                + orderNo + "\",\"mxPolicyNo\":\"VA" + RUN + "\",\"policyNo\":\"JDMXVA" + RUN + "\",\"statusChgResult\":8}]}");
        // Polls until the voucher shows status 8 from the message; the value sits in the WHERE
        // clause, so the query stays empty until the consumer has written it.
        assertEquals("8", waitFor("select status_chg_result from apis_busi_mx_sub_insured_voucher where order_no = '" + orderNo + "'"
                + " and status_chg_result = '8'"));
        // A callback task log row keyed by the JDMX contract number with push_status 1 shows the
        // status change was pushed out.
        assertEquals("1", waitFor("select push_status from apis_busi_analysis_task_log where business_key = 'JDMX" + mxContractNo + "'"
                + " and push_type = '" + ApisAutoTaskConstantsEnum.MX_SUB_STATUS_CHG_CALLBACK.getValue() + "' and push_status = '1'"));
    }

    @Test
    void claimSupplementIsSavedForAKnownReport() {
        String report = "RP" + RUN;
        jdbc.update("insert into apis_busi_mx_claim_regist (mx_report_no, regist_no, project_code, result_code, deleted, create_time)"
                + " values (?, ?, 'YKF', ?, 0, now())", report, "JDMX" + report, OK);
        JSONObject media = new JSONObject(true);
        media.put("fileSuffix", "jpg");
        media.put("mediaNo", "M" + RUN);
        media.put("mediaSize", 1000);
        media.put("mediaUrl", standin + "/image/" + RUN + ".jpg");
        media.put("reportMediaType", 1);
        media.put("shootingTime", "2030-02-10 10:00:00");
        JSONObject data = new JSONObject(true);
        data.put("mxReportNo", report);
        data.put("reportNo", "JDMX" + report);
        data.put("mxPolicyNo", "VC" + RUN);
        data.put("policyNo", "JDMXVC" + RUN);
        data.put("mediaList", new Object[] {media});

        JSONObject reply = post(signedUrl("/TGW/MX-ClaimSupplement", yqToken), envelope("MX-ClaimSupplement", data));

        assertEquals(OK, reply.getString("resultCode"), reply.toJSONString());
        assertEquals(1, jdbc.queryForObject("select count(*) from apis_busi_mx_claim_material where mx_report_no = ?", Integer.class, report));
    }

    @Test
    void ykfClaimRegistIsSavedWithItsPushTask() {
        // The UUID suffix keeps the report number unique even between calls that share one RUN.
        String report = "RY" + RUN + UUID.randomUUID().toString().substring(0, 6);
        JSONObject data = new JSONObject(true);
        data.put("mxReportNo", report);
        // Creates the group and the added insured first; the claim refers to that insured's
        // orderNo.
        data.put("orderNo", groupWithAddedInsured("GR" + RUN, "VR" + RUN));
        data.put("contractNo", "JDMXGR" + RUN);
        data.put("mxPolicyNo", "VR" + RUN);
        data.put("policyNo", "JDMXVR" + RUN);
        data.put("context", "购药");
        data.put("accidentAddress", "地址");
        data.put("accidentProvince", "110000");
        data.put("accidentCity", "110100");
        data.put("accidentDistrict", "110101");
        data.put("appClaimAmount", 500);
        data.put("reportTime", "2030-02-10 10:00:00");
        data.put("damageTime", "2030-02-09 10:00:00");
        data.put("premium", 1000);
        data.put("phoneNo", "13800000000");
        // An empty media list, so the claim carries no attachments.
        data.put("mediaList", new Object[0]);

        JSONObject reply = post(signedUrl("/TGW/MX-YkfClaimRegist", meixinToken), envelope("MX-YkfClaimRegist", data));

        assertEquals(OK, reply.getString("resultCode"), reply.toJSONString());
        assertEquals(OK, jdbc.queryForObject("select result_code from apis_busi_mx_claim_regist where mx_report_no = ?", String.class, report));
        // Exactly one push task whose business_key is the claim_apply_id the app stored on the
        // claim row.
        assertEquals(1, jdbc.queryForObject("select count(*) from apis_busi_analysis_task_log t join apis_busi_mx_claim_regist r"
                + " on t.business_key = r.claim_apply_id where r.mx_report_no = ?", Integer.class, report));
    }

    @Test
    void transferNoticeOrdersAreCheckedWithTheSgPlatformAndItsResultIsConsumed() throws Exception {
        String mxContractNo = "GT" + RUN;
        String orderNo = groupWithAddedInsured(mxContractNo, "VT" + RUN);
        JSONObject order = new JSONObject(true);
        order.put("contractNo", "JDMX" + mxContractNo);
        order.put("mxPolicyNo", "VT" + RUN);
        order.put("policyNo", "JDMXVT" + RUN);
        order.put("orderNo", orderNo);
        order.put("premium", 1000);
        JSONObject data = new JSONObject(true);
        data.put("projectCode", "YKF");
        data.put("billType", "01");
        data.put("paymentTime", "2030-02-01T10:00:00");
        data.put("paymentAmount", 10);
        data.put("transactionNo", "TN" + RUN);
        data.put("totalNumber", "1");
        data.put("orderList", new Object[] {order});
        JSONObject reply = post(signedUrl("/TGW/MX-TransferNotice", meixinToken), envelope("MX-TransferNotice", data));
        assertEquals(OK, reply.getString("resultCode"), reply.toJSONString());
        assertEquals(1, jdbc.queryForObject("select count(*) from apis_busi_mx_transfer_notice_order where order_no = ?", Integer.class, orderNo));

        // Bills check over the last hour: a check task from the SG platform, then the details upload.
        if (jdbc.queryForObject("select count(*) from apis_channel_configs where config_code = 'mx_merchant_info' and deleted = 0", Integer.class) == 0) {
            // Merchant config is added only when none is live; the merchant id used later is
            // whatever live row is read first.
            config("mx_merchant_info", null, null, "MXMAKER", "MXMERCHANT");
        }
        String merchant = jdbc.queryForObject("select config_value from apis_channel_configs where config_code = 'mx_merchant_info' and deleted = 0 limit 1", String.class);
        // Counts calls already recorded, so earlier runs' calls do not make the later check pass.
        int before = records("/thirdp/jXCreateBillCheckTask").size();
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The check window runs from one hour back to one minute ahead, so the notice saved just
        // now falls inside it.
        String begin = LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JSONObject check = new JSONObject(true);
        check.put("checkBeginTime", begin);
        check.put("checkEndTime", LocalDateTime.now().plusMinutes(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // Posted without a signed URL.
        assertEquals(OK, post("/TGW/MX-BillsCheck", check).getString("resultCode"));
        assertTrue(records("/thirdp/jXCreateBillCheckTask").size() > before);
        // The bills check must have written a check task number onto the order, and the result
        // message needs it.
        String checkTaskNo = jdbc.queryForObject("select check_task_no from apis_busi_mx_transfer_notice_order where order_no = ?", String.class, orderNo);
        assertNotNull(checkTaskNo, now);

        // The SG platform's result arrives on NO_JX_checkResult: the failed order gets its check status.
        JSONObject result = new JSONObject(true);
        result.put("checkTaskNo", checkTaskNo);
        result.put("merchantId", merchant);
        result.put("checkStatus", "1");
        // Each error entry is orderNo, a colon and a message; the assertion below expects the
        // message part as the order's check_status.
        result.put("errorMessages", new Object[] {orderNo + ":金额不符"});
        // The destination joins topic and tag with a colon.
        rocketMqUtils.syncSendQueue("NO_JX_checkResult:NO_JX_checkResult", result.toJSONString());
        assertEquals("金额不符", waitFor("select check_status from apis_busi_mx_transfer_notice_order where order_no = '" + orderNo
                + "' and check_status = '金额不符'"));
    }

    @Test
    void statusChangeAndClaimEndCaseMessagesAreConsumedAndLogged() throws Exception {
        // The token marks both messages, so the log rows can be found by LIKE on the message text.
        String token = "MQ" + RUN;
        rocketMqUtils.syncSendQueue("PG_SubEndorStatus", "{\"contractNo\":\"JDMX" + token + "\",\"policyList\":[]}");
        rocketMqUtils.syncSendQueue("SendApisClaimStatus:claim", "{\"claimApplyId\":\"" + token + "\",\"caseStatus\":\"1\"}");
        // The logged topic carries a trailing colon for a message sent without a tag, and a star
        // for the tagged claim status message.
        assertEquals("PG_SubEndorStatus:", waitFor("select topic from apis_msg_mqlogs where message like '%JDMX" + token + "%'"));
        assertEquals("SendApisClaimStatus:*", waitFor("select topic from apis_msg_mqlogs where message like '%\"" + token + "\"%'"));
    }

    /** Polls a one-value query for up to 60 s (messages are consumed asynchronously). */
    String waitFor(String sql) throws InterruptedException {
        // 60,000 ms with 500 ms sleeps gives roughly 120 polls; only the first column of the first
        // row is returned.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            List<String> rows = jdbc.queryForList(sql, String.class);
            if (!rows.isEmpty()) {
                return rows.get(0);
            }
            Thread.sleep(500);
        }
        // Returns null on timeout, so the caller's assertEquals fails showing null instead of
        // hanging.
        return null;
    }

    List<?> records(String path) {
        // Fetches the list the server at standin recorded for a path; tests compare its size
        // before and after a call.
        return rest.getRestTemplate().getForObject(standin + "/__records?path=" + path, List.class);
    }
}
