/*
 * Integration tests that start the job executor as a Spring Boot app, seed rows into the MariaDB
 * task and business tables with JdbcTemplate, run one job handler per test, and then check the
 * task row's push_status and what the recording HTTP server at STANDIN logged. The helpers
 * analysisTask and busiTask insert a pending task under a random business key and return its id,
 * status and busiStatus read the status back, and records and recorded query the server's
 * /__records endpoint. Two tests check only the MeiXin signature handlers, one triggers its job
 * through the executor's RPC port and polls for the result, and the rest call IJobHandler.execute
 * on the test thread. The database, Redis and the server's records outlive each run, so several
 * tests first retire or delete rows that earlier runs left.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.handler.MeiXinAuthHandler;
import com.cyrezo.ralbero.apis.xxljob.executor.common.handler.MeiXinYqAuthHandler;
import com.xxl.job.core.biz.ExecutorBiz;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.biz.model.TriggerParam;
import com.xxl.job.core.enums.ExecutorBlockStrategyEnum;
import com.xxl.job.core.glue.GlueTypeEnum;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.rpc.remoting.invoker.call.CallType;
import com.xxl.rpc.remoting.invoker.reference.XxlRpcReferenceBean;
import com.xxl.rpc.remoting.invoker.route.LoadBalance;
import com.xxl.rpc.remoting.net.impl.netty_http.client.NettyHttpClient;
import com.xxl.rpc.serialize.impl.HessianSerializer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The executor as its own start wires it, against MariaDB, Redis, SMTP and the stand-in server (bash stubs/start.sh).
 * Each job family runs once and leaves its trace in the task log table and the stand-in's records.
 */
@SpringBootTest(properties = {"xxl.job.executor.port=19999", "server.port=0"})
class XxlJobExecutorApplicationTest {

    static {
        // Apollo client in its local mode: no config server runs here.
        System.setProperty("env", "Local");
    }

    // Base URL of the recording server, taken from the system property apis.standin.base and
    // otherwise the local default; every task URL and every records query below is built from it.
    static final String STANDIN = System.getProperty("apis.standin.base", "http://127.0.0.1:8090");

    @Autowired
    ApplicationContext context;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    StringRedisTemplate redis;

    // Looks the job up by its bean name and casts it, so the name must match the executor's bean
    // exactly; a bean of another type fails with ClassCastException.
    IJobHandler handler(String name) {
        return (IJobHandler) context.getBean(name);
    }

    // Inserts a pending analysis task with push_status '0' and push_step 0, then finds its id
    // again by business key. The key is "T" plus the first 16 hex digits of a dash-free UUID (17
    // characters), so the select matches just the new row; a key shared with another row would
    // make queryForObject throw.
    long analysisTask(String pushType, String url, String content) {
        String key = "T" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        jdbc.update("insert into apis_busi_analysis_task_log (push_type, business_key, push_status, push_step, push_target_url,"
                + " push_content, deleted, create_time) values (?, ?, '0', 0, ?, ?, 0, now())", pushType, key, url, content);
        return jdbc.queryForObject("select id from apis_busi_analysis_task_log where business_key = ?", Long.class, key);
    }

    // queryForObject throws if the id has no row, so a test fails here rather than comparing
    // against null.
    String status(long id) {
        return jdbc.queryForObject("select push_status from apis_busi_analysis_task_log where id = ?", String.class, id);
    }

    // For example, key("UW") gives "UW" followed by 16 hex digits, 18 characters in all; the
    // random part keeps rows from repeated runs apart.
    static String key(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /** A pending task of the (non-analysis) task log; earlier runs' pending tasks of the type are retired first. */
    long busiTask(String table, String pushType, String key, String url, String content) {
        // The table name is concatenated into the SQL, so only fixed table names from this class
        // should be passed. Rows of the push type still in '0', '3' or '4' are set to '5' before
        // the insert, which leaves the new row as the only one of the type in those statuses.
        jdbc.update("update " + table + " set push_status = '5' where push_type = ? and push_status in ('0', '3', '4')", pushType);
        jdbc.update("insert into " + table + " (push_type, business_key, push_status, push_step, push_target_url, push_content, deleted,"
                + " create_time) values (?, ?, '0', 0, ?, ?, 0, now())", pushType, key, url, content);
        return jdbc.queryForObject("select id from " + table + " where business_key = ?", Long.class, key);
    }

    // Same lookup as status, but against the given task table, which is also concatenated into the
    // SQL.
    String busiStatus(String table, long id) {
        return jdbc.queryForObject("select push_status from " + table + " where id = ?", String.class, id);
    }

    /** The channel user whose keys the stand-in's agent replies are encrypted with. */
    void agentUser() {
        // Deleting first keeps exactly one APISAGENT row however many tests call this.
        jdbc.update("delete from apis_channel_user where user_code = 'APISAGENT'");
        jdbc.update("insert into apis_channel_user (user_code, user_name, pwd, deleted, create_time) values ('APISAGENT', '渠道', 'apisAgentPwd', 0, now())");
    }

    // Calls GET on /__records with the path appended unencoded, so it must be a plain path such as
    // /mx/, and parses the body as a JSON array. Because some tests read the size before a job
    // runs and compare it afterwards, their checks hold even when calls from earlier runs are
    // listed.
    static JSONArray records(String path) throws Exception {
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create(STANDIN + "/__records?path=" + path)).build(), HttpResponse.BodyHandlers.ofString());
        return JSON.parseArray(r.body());
    }

    // Serializes each record back to JSON and checks for a substring; with text "" it is true as
    // soon as the path has any record at all.
    static boolean recorded(String path, String text) throws Exception {
        return records(path).stream().anyMatch(o -> JSON.toJSONString(o).contains(text));
    }

    /** A MeiXin partner call signed with the given token (sign.*.token), as the analysis app receives it. */
    MockHttpServletRequest signed(String tokenKey, long timestamp, String nonce) {
        // The signature is the upper-case SHA-1 hex of timestamp, nonce and token joined as
        // strings: timestamp 5, nonce "ab" and token "t" sign "5abt". A token property that is not
        // set is joined as "null".
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/TGW/MX-CreateGroupOrder");
        request.setParameter("timestamp", Long.toString(timestamp));
        request.setParameter("nonce", nonce);
        request.setParameter("signature", DigestUtils.sha1Hex(timestamp + nonce + context.getEnvironment().getProperty(tokenKey)).toUpperCase());
        request.setContent("{}".getBytes());
        return request;
    }

    @Test
    void meiXinAuthTakesASignedNonceOnlyOnce() throws Exception {
        // Both calls use the same timestamp and nonce; the first must pass and the second must be
        // refused, so the handler is expected to accept a nonce only once. The nonce is random, so
        // runs do not collide with nonces stored by earlier runs.
        MeiXinAuthHandler auth = context.getBean(MeiXinAuthHandler.class);
        long now = System.currentTimeMillis();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        assertTrue(auth.verifyAuth(signed("sign.meixin.token", now, nonce)));
        assertFalse(auth.verifyAuth(signed("sign.meixin.token", now, nonce)));
    }

    @Test
    void meiXinYqAuthRefusesASignedRequestFromAnHourAgo() throws Exception {
        // Each request gets a fresh nonce, so the only difference between them is the timestamp:
        // the second is 3,600,000 ms (one hour) older and must be refused.
        MeiXinYqAuthHandler auth = context.getBean(MeiXinYqAuthHandler.class);
        assertTrue(auth.verifyAuth(signed("sign.yq.token", System.currentTimeMillis(), UUID.randomUUID().toString().replace("-", ""))));
        assertFalse(auth.verifyAuth(signed("sign.yq.token", System.currentTimeMillis() - 3_600_000L, UUID.randomUUID().toString().replace("-", ""))));
    }

    @Test
    void riskUploadJobSendsTheEncryptedOrderAndMarksTheTaskDone() throws Exception {
        String uploadId = "U" + UUID.randomUUID().toString().replace("-", "");
        // JSONObject(true) keeps insertion order, so the content is serialized as head, agency,
        // data.
        JSONObject content = new JSONObject(true);
        content.put("head", JSON.parseObject("{\"serviceName\":\"riskInsure\",\"uploadId\":\"" + uploadId + "\"}"));
        content.put("agency", JSON.parseObject("{\"agencyCode\":\"MX\"}"));
        content.put("data", JSON.parseObject("{\"contractNo\":\"JDMX" + uploadId + "\"}"));
        long id = analysisTask(ApisAutoTaskConstantsEnum.MX_NEW_ORDER_UPLOAD_TO_RISK.getValue(), STANDIN + "/thirdp/riskInsure",
                content.toJSONString());
        // Counted before the run so the later size check detects this job's call among older
        // records.
        int before = records("/thirdp/riskInsure").size();

        // execute runs the handler on the test thread, so the task row is final when it returns.
        ReturnT<String> result = handler("taskUploadMxNewOrderToRiskHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        // The test expects the job to move the task from '0' to '1'.
        assertEquals("1", status(id));
        assertTrue(records("/thirdp/riskInsure").size() > before);
    }

    @Test
    void statusChangeCallbackJobPushesToMeiXinThroughTheExecutorPort() throws Exception {
        String policyNo = "JDMX" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        long id = analysisTask(ApisAutoTaskConstantsEnum.MX_SUB_STATUS_CHG_CALLBACK.getValue(), STANDIN + "/mx/statusChgCallback",
                "{\"policyList\":[{\"policyNo\":\"" + policyNo + "\"}]}");

        // Trigger for a BEAN-mode job, as the admin would send it: serial execution, one broadcast
        // shard, and log ids taken from the current time.
        TriggerParam p = new TriggerParam();
        p.setJobId(1);
        p.setExecutorHandler("taskMxSubStatusChgCallbackHandler");
        p.setExecutorParams("");
        p.setExecutorBlockStrategy(ExecutorBlockStrategyEnum.SERIAL_EXECUTION.name());
        p.setLogId(System.currentTimeMillis());
        p.setLogDateTime(System.currentTimeMillis());
        p.setGlueType(GlueTypeEnum.BEAN.name());
        p.setGlueUpdatetime(System.currentTimeMillis());
        p.setBroadcastTotal(1);
        // Proxy for ExecutorBiz that speaks Netty HTTP with Hessian serialization to port 19999,
        // the port set in @SpringBootTest, with a 10 second timeout. A success code from run only
        // means the trigger was accepted.
        XxlRpcReferenceBean ref = new XxlRpcReferenceBean();
        ref.setClient(NettyHttpClient.class);
        ref.setSerializer(HessianSerializer.class);
        ref.setCallType(CallType.SYNC);
        ref.setLoadBalance(LoadBalance.ROUND);
        ref.setIface(ExecutorBiz.class);
        ref.setTimeout(10000);
        ref.setAddress("127.0.0.1:19999");
        assertEquals(ReturnT.SUCCESS_CODE, ((ExecutorBiz) ref.getObject()).run(p).getCode());

        // The run is queued to the job's thread: wait for the task to finish.
        long end = System.currentTimeMillis() + 30_000;
        // Polls every 300 ms for at most 30 seconds; the assertion after the loop reports the last
        // status if the deadline passed.
        while (!"1".equals(status(id)) && System.currentTimeMillis() < end) {
            Thread.sleep(300);
        }
        assertEquals("1", status(id));
        assertTrue(recorded("/mx/statusChgCallback", policyNo));
    }

    @Test
    void billsCheckJobGetsACheckTaskAndUploadsTheDayOrders() throws Exception {
        String orderNo = "OB" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        // Inserts the merchant config only when no live row exists, so repeated runs do not add
        // duplicates.
        if (jdbc.queryForObject("select count(*) from apis_channel_configs where config_code = 'mx_merchant_info' and deleted = 0", Integer.class) == 0) {
            jdbc.update("insert into apis_channel_configs (config_code, user_code, config_value, deleted, create_time)"
                    + " values ('mx_merchant_info', 'MXMAKER', 'MXMERCHANT', 0, now())");
        }
        // Paid two hours ago: inside the 24 hours that end at the current whole hour.
        jdbc.update("insert into apis_busi_mx_transfer_notice_order (order_no, contract_no, mx_policy_no, policy_no, premium,"
                + " check_status, upload_times, project_code, deleted, create_time) values (?, 'JDMXGB', 'VB', 'JDMXVB', 1000, '1', 0,"
                + " 'YKF', 0, date_sub(now(), interval 2 hour))", orderNo);

        // The order row has no check_task_no yet; the test expects the job to fill it in.
        ReturnT<String> result = handler("taskMxBillsCheckHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        String checkTaskNo = jdbc.queryForObject("select check_task_no from apis_busi_mx_transfer_notice_order where order_no = ?", String.class, orderNo);
        // recorded with "" only requires some call to the create-task path, while the detail path
        // must carry this order number; checkTaskNo is the failure message.
        assertTrue(checkTaskNo != null && recorded("/thirdp/jXCreateBillCheckTask", "") && recorded("/thirdp/jXBillCheckDetail", orderNo), checkTaskNo);
    }

    @Test
    void failWarnJobMailsTheTasksThatStillFail() throws Exception {
        // The warn rule is inserted only if missing; its content template holds '###' inside a
        // table.
        if (jdbc.queryForObject("select count(*) from apis_busi_warn_rule where rule_code = 'taskLogFailEmail' and deleted = 0", Integer.class) == 0) {
            jdbc.update("insert into apis_busi_warn_rule (rule_code, rule_name, email_subject_tpl, email_content_tpl, email_to_list,"
                    + " email_cc_list, deleted, create_time) values ('taskLogFailEmail', '推送失败告警', '推送任务失败告警',"
                    + " '<table>###</table>', 'ops@127.0.0.1', 'lead@127.0.0.1', 0, now())");
        }
        // Push type "FailWarn" plus the first 8 hex digits of a UUID, so this task's type is new
        // on each run.
        long id = analysisTask("FailWarn" + UUID.randomUUID().toString().substring(0, 8), STANDIN + "/mx/none", "{}");
        // Moves the task to push_status '4' and push_step 3 with a fresh update_time, the state
        // whose mailing the test checks.
        jdbc.update("update apis_busi_analysis_task_log set push_status = '4', push_step = 3, update_time = now() where id = ?", id);
        // The log table keeps mails from earlier runs, so the check compares against this count.
        int before = jdbc.queryForObject("select count(*) from apis_busi_email_send_log", Integer.class);
        // The job keeps its lock until the TTL runs out: drop one left by an earlier run.
        redis.delete(ApisAutoTaskConstantsEnum.TASK_FAIL_EMAIL_NOTIFY.getKey());

        ReturnT<String> result = handler("taskPushFailWarnHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        assertTrue(jdbc.queryForObject("select count(*) from apis_busi_email_send_log", Integer.class) > before);
    }

    @Test
    void claimRegistJobRepushesAFailedRegistrationToTheSgPlatform() throws Exception {
        // A 32-hex id; mx_report_no reuses its first 10 characters after "RP".
        String claimApplyId = UUID.randomUUID().toString().replace("-", "");
        jdbc.update("insert into apis_busi_mx_claim_regist (claim_apply_id, mx_report_no, project_code, result_code, deleted, create_time)"
                + " values (?, ?, 'YKF', '000000', 0, now())", claimApplyId, "RP" + claimApplyId.substring(0, 10));
        String content = "{\"head\":{\"requestType\":\"claimRegist\"},\"body\":{\"claimMain\":{\"claimApplyId\":\"" + claimApplyId + "\"}}}";
        long id = analysisTask(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue(), STANDIN + "/thirdp/claimRegist", content);
        // The business key is replaced by claimApplyId and the status set to '4', so the job must
        // take up an already failed task and push it again.
        jdbc.update("update apis_busi_analysis_task_log set push_status = '4', business_key = ? where id = ?", claimApplyId, id);

        ReturnT<String> result = handler("taskThirdpClaimRegistHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        assertEquals("1", status(id));
        assertTrue(recorded("/thirdp/claimRegist", claimApplyId));
    }

    @Test
    void claimRegistJobsBuildANewYkfAndYqRegistrationFromTheShippedConfigRows() throws Exception {
        // MX_CONFIG_JSON / YQ_CONFIG_JSON come from apis-commons-model's db/data.sql; the amount (20000.00) needs their AML parts too.
        for (ApisAutoTaskConstantsEnum type : new ApisAutoTaskConstantsEnum[] {ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP,
                ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP_YQ}) {
            // The loop runs once per task type; the claim row's project_code is YKF for
            // CLAIM_REGIST_TO_THIRDP and YQ for the other type.
            String claimApplyId = key("CR");
            jdbc.update("insert into apis_busi_mx_claim_regist (claim_apply_id, mx_report_no, project_code, app_claim_amount, report_time,"
                    + " damage_time, payee_bank_account_name, payee_id_type, payee_id_no, result_code, deleted, create_time) values (?, ?, ?,"
                    + " 2000000, now(), now(), '张三', '01', '110101199001010011', '000000', 0, now())", claimApplyId, "RP" + claimApplyId,
                    type == ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP ? "YKF" : "YQ");
            // The task has null URL and content, yet the test expects a record at
            // /thirdp/claimRegist that carries claimApplyId.
            long id = analysisTask(type.getValue(), null, null);
            jdbc.update("update apis_busi_analysis_task_log set business_key = ? where id = ?", claimApplyId, id);

            // Each type has its own handler, picked the same way as the project code above.
            ReturnT<String> result = handler(type == ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP ? "taskThirdpClaimRegistHandler"
                    : "taskThirdpClaimRegistYqHandler").execute("");

            assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
            // The type value is the failure message, so a failure names which of the two passes
            // broke.
            assertEquals("1", status(id), type.getValue());
            assertTrue(recorded("/thirdp/claimRegist", claimApplyId));
        }
    }

    @Test
    void ykfClaimEndCaseJobPushesTheEndCaseToMeiXin() throws Exception {
        // Delete and insert leave a single push URL config that points at the recording server.
        jdbc.update("delete from apis_channel_configs where config_code = 'MxYkfClaimEndCasePushUrl'");
        String url = STANDIN + "/mx/ykfClaimEndCase";
        jdbc.update("insert into apis_channel_configs (config_code, config_value, deleted, create_time) values ('MxYkfClaimEndCasePushUrl', ?, 0, now())", url);
        String contractNo = "JDMX" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        long id = analysisTask(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YKF.getValue(), url,
                "{\"contractNo\":\"" + contractNo + "\",\"paymentAmount\":500,\"claimList\":[{\"mxReportNo\":\"RP1\"}]}");

        ReturnT<String> result = handler("taskMxYkfClaimEndCasePushHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        assertEquals("1", status(id));
        // The records are read under /mx/ rather than the push URL's full path.
        assertTrue(recorded("/mx/", contractNo));
    }

    @Test
    void manUnderwriteSubmitJobSendsTheDesEncryptedRequestToTheSupplier() throws Exception {
        // Supplier row with start_time one day back and secret 'apisZzSecret'; the next test uses
        // a different secret for the opposite outcome.
        jdbc.update("delete from apis_busi_uw_support where support_code = 'ZZTEST'");
        jdbc.update("insert into apis_busi_uw_support (support_code, account, password, secret, uw_submit_url, start_time, deleted, create_time)"
                + " values ('ZZTEST', 'zzacct', 'zzpwd', 'apisZzSecret', ?, date_sub(now(), interval 1 day), 0, now())", STANDIN + "/zz/uwSubmit");
        // The order and its insured both start in status '2'.
        String orderNo = key("UW");
        jdbc.update("insert into apis_busi_uw_order (order_no, agency_order_no, status, support_code, deleted, create_time)"
                + " values (?, ?, '2', 'ZZTEST', 0, now())", orderNo, "A" + orderNo);
        jdbc.update("insert into apis_busi_uw_insured (order_no, uw_id, name, id_type, id_no, height, weight, premium, amount, ration_name,"
                + " status, deleted, create_time) values (?, ?, '被保险人', '02', 'P1234567', 175, 70, 100, 10000, '计划', '2', 0, now())",
                orderNo, "ID" + orderNo);
        // The task carries no URL or content; only the order number links it to the rows above.
        long id = busiTask("apis_busi_task_log", ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_PUSH_ZZ.getValue(), orderNo, null, null);
        int before = records("/zz/uwSubmit").size();

        ReturnT<String> result = handler("taskManUnderwriteSubmitHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        assertEquals("1", busiStatus("apis_busi_task_log", id));
        // Besides the task, the job is expected to move the order from '2' to '4'.
        assertEquals("4", jdbc.queryForObject("select status from apis_busi_uw_order where order_no = ?", String.class, orderNo));
        assertTrue(records("/zz/uwSubmit").size() > before);
    }

    @Test
    void manUnderwriteSubmitRetryKeepsOnePassResultPerBmiQualifiedInsured() throws Exception {
        // A supplier whose secret differs from the stand-in's refuses the request, so the task stays failed and is retried.
        jdbc.update("delete from apis_busi_uw_support where support_code = 'ZZREFUSE'");
        // Same setup as the test above except for the secret and support code.
        jdbc.update("insert into apis_busi_uw_support (support_code, account, password, secret, uw_submit_url, start_time, deleted, create_time)"
                + " values ('ZZREFUSE', 'zzacct', 'zzpwd', 'otherSecret', ?, date_sub(now(), interval 1 day), 0, now())", STANDIN + "/zz/uwSubmit");
        String orderNo = key("UW");
        jdbc.update("insert into apis_busi_uw_order (order_no, agency_order_no, status, support_code, deleted, create_time)"
                + " values (?, ?, '2', 'ZZREFUSE', 0, now())", orderNo, "A" + orderNo);
        // Two insureds with the same height and weight, uw_ids "B…" and "N…", differing in name,
        // id_type and id_no.
        jdbc.update("insert into apis_busi_uw_insured (order_no, uw_id, name, id_type, id_no, height, weight, premium, amount, ration_name,"
                + " status, deleted, create_time) values (?, ?, '合格', '01', '110101200001010011', 175, 70, 100, 10000, '计划', '2', 0, now()),"
                + " (?, ?, '被保险人', '02', 'P1234567', 175, 70, 100, 10000, '计划', '2', 0, now())", orderNo, "B" + orderNo, orderNo, "N" + orderNo);
        long id = busiTask("apis_busi_task_log", ApisAutoTaskConstantsEnum.MAN_UNDERWRITE_PUSH_ZZ.getValue(), orderNo, null, null);

        // Two runs of the job; their results are not asserted, only the rows they leave.
        handler("taskManUnderwriteSubmitHandler").execute("");
        handler("taskManUnderwriteSubmitHandler").execute("");

        // After both runs the task is still at '4', and the "B…" insured has exactly one row in
        // apis_busi_uw_result.
        assertEquals("4", busiStatus("apis_busi_task_log", id));
        assertEquals(1, jdbc.queryForObject("select count(*) from apis_busi_uw_result where uw_id = ?", Integer.class, "B" + orderNo));
    }

    @Test
    void policyInfoPushJobDecryptsTheChannelsEncryptedAnswer() throws Exception {
        agentUser();
        String key = key("PI");
        // The content names APISAGENT, whose row agentUser just set, and carries the key so the
        // pushed record can be found.
        long id = busiTask("apis_busi_task_log", ApisAutoTaskConstantsEnum.PUSH_POLICY_INFO_TO_AGENT.getValue(), key, STANDIN + "/channel/policyInfo",
                "{\"userCode\":\"APISAGENT\",\"content\":\"" + key + "\"}");

        ReturnT<String> result = handler("taskPolicyInfoPushAgentHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        assertEquals("1", busiStatus("apis_busi_task_log", id));
        assertTrue(recorded("/channel/policyInfo", key));
    }

    @Test
    void ddPolicyConfirmJobCompletesTheSalesDataAndKeepsTheProposalNo() throws Exception {
        agentUser();
        String key = key("DD");
        // proposal_no is not in the insert, so the row starts without it; the test later expects
        // it to be set.
        jdbc.update("insert into apis_busi_async_channel_order (policy_ref, deleted, create_time) values (?, 0, now())", key);
        // Request body nested as requestBody.quotePrice with main, sales and coverage parts,
        // referring back to the order via asyncOriginRequest.
        String content = "{\"requestBody\":{\"asyncOriginRequest\":\"" + key + "\",\"quotePrice\":{\"main\":{\"operateCode\":\"DDUSER\","
                + "\"riskCode\":\"R01\"},\"sales\":{\"agentCode\":\"AG1\"},\"coverage\":{\"itemList\":[{\"goodsCode\":\"G1\",\"planCode\":\"P1\"}]}}}}";
        // This job's tasks live in apis_busi_async_task_log, not the table the other busiTask
        // callers use.
        long id = busiTask("apis_busi_async_task_log", ApisAutoTaskConstantsEnum.DD_POLICY_CONFIRM.getValue(), key, STANDIN + "/channel/ddPolicyConfirm",
                content);

        ReturnT<String> result = handler("taskDDPolicyConfirmHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        assertEquals("1", busiStatus("apis_busi_async_task_log", id));
        assertTrue(jdbc.queryForObject("select proposal_no from apis_busi_async_channel_order where policy_ref = ?", String.class, key) != null);
        assertTrue(recorded("/channel/ddPolicyConfirm", key) && recorded("/channel/ddPolicyConfirm", "BD001"));
    }

    @Test
    void yaoLianInsureAttachmentJobUploadsTheFileToTheImageService() throws Exception {
        // The attachment starts in status '0', with business_type 'I' and a source path on the
        // recording server; the test expects '3' after the upload.
        String key = key("YL");
        jdbc.update("insert into apis_busi_channel_order (proposal_no, order_no, deleted, create_time) values (?, ?, 0, now())", key, "O" + key);
        jdbc.update("insert into apis_busi_upload_attachment (business_no, business_type, status, atta_name, atta_third_path, deleted, create_time)"
                + " values (?, 'I', '0', 'list.csv', ?, 0, now())", key, STANDIN + "/mx/media/" + key + ".csv");
        long id = busiTask("apis_busi_task_log", ApisAutoTaskConstantsEnum.INSURE_ATTACHMENTS_UPLOAD_YAO_LIAN.getValue(), key, null, null);

        ReturnT<String> result = handler("taskYlInsureAttachmentUploadHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        assertEquals("1", busiStatus("apis_busi_task_log", id));
        assertEquals("3", jdbc.queryForObject("select status from apis_busi_upload_attachment where business_no = ?", String.class, key));
        // The upload is checked on the server's batchUploadFile path by the proposal key.
        assertTrue(recorded("/api/RESTful.api/batchUploadFile", key));
    }

    @Test
    void yaoLianInsureAttachmentJobUploadsEveryFileOfTheProposal() throws Exception {
        String key = key("YL");
        jdbc.update("insert into apis_busi_channel_order (proposal_no, order_no, deleted, create_time) values (?, ?, 0, now())", key, "O" + key);
        // Two attachments under one proposal, with source paths ending in the key followed by
        // a.csv and b.csv.
        for (String name : new String[] {"a.csv", "b.csv"}) {
            jdbc.update("insert into apis_busi_upload_attachment (business_no, business_type, status, atta_name, atta_third_path, deleted,"
                    + " create_time) values (?, 'I', '0', ?, ?, 0, now())", key, name, STANDIN + "/mx/media/" + key + name);
        }
        long id = busiTask("apis_busi_task_log", ApisAutoTaskConstantsEnum.INSURE_ATTACHMENTS_UPLOAD_YAO_LIAN.getValue(), key, null, null);

        assertEquals(ReturnT.SUCCESS_CODE, handler("taskYlInsureAttachmentUploadHandler").execute("").getCode());
        assertEquals("1", busiStatus("apis_busi_task_log", id));
        // Both attachments, not just the first, must reach status '3'.
        assertEquals(2, jdbc.queryForObject("select count(*) from apis_busi_upload_attachment where business_no = ? and status = '3'",
                Integer.class, key));
    }

    @Test
    void compensateMediaJobUploadsTheRepeatedMediaAgain() throws Exception {
        // Only media before a fixed day in 2021 are read: retire the ones earlier runs left.
        jdbc.update("update apis_busi_mx_claim_media set deleted = 1 where media_no like 'CMTEST%'");
        // The claim is registered under a fresh report number, which the media rows below refer
        // to.
        String claimApplyId = key("CA");
        String report = key("CM");
        jdbc.update("insert into apis_busi_mx_claim_regist (claim_apply_id, mx_report_no, project_code, deleted, create_time)"
                + " values (?, ?, 'YKF', 0, now())", claimApplyId, report);
        for (int i = 0; i < 2; i++) {
            // The loop adds two identical rows, same media_no and URL, with a fixed create_time
            // literal.
            jdbc.update("insert into apis_busi_mx_claim_media (mx_report_no, media_no, file_suffix, media_url, source, deleted, create_time)"
                    + " values (?, 'CMTEST1', 'jpg', ?, 'REGIST', 0, '2021-05-01 10:00:00')", report, STANDIN + "/mx/media/" + report + ".jpg");
        }

        ReturnT<String> result = handler("taskCompensateMediaHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        // The temp table must hold at least the two duplicated rows for this claim.
        assertTrue(jdbc.queryForObject("select count(*) from apis_busi_mx_claim_media_temp where claim_apply_id = ?", Integer.class, claimApplyId) >= 2);
        assertTrue(recorded("/api/RESTful.api/batchUploadFile", claimApplyId));
    }

    @Test
    void claimSupplementJobPushesTheMaterialToTheSgPlatform() throws Exception {
        // Fresh claim id; the task content carries it in body.claimApplyId.
        String claimApplyId = key("CS");
        // Pending supplements of earlier runs whose media cannot be fetched stay pending: retire them.
        jdbc.update("update apis_busi_analysis_task_log set push_status = '5' where push_type = ? and push_status in ('0', '3', '4')",
                ApisAutoTaskConstantsEnum.MX_CLAIM_SUPPLEMENT.getValue());
        long id = analysisTask(ApisAutoTaskConstantsEnum.MX_CLAIM_SUPPLEMENT.getValue(), STANDIN + "/thirdp/mxClaimSupplement",
                "{\"head\":{\"consumerID\":\"apis\"},\"body\":{\"claimApplyId\":\"" + claimApplyId + "\"}}");

        ReturnT<String> result = handler("taskMxClaimSupplementHandler").execute("");

        assertEquals(ReturnT.SUCCESS_CODE, result.getCode());
        // The task must be finished at '1' and its push recorded with the claim id.
        assertEquals("1", status(id));
        assertTrue(recorded("/thirdp/mxClaimSupplement", claimApplyId));
    }
}
