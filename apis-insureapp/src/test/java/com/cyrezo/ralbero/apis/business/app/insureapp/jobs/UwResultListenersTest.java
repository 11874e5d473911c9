package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.starter.utils.JDAZAesUtils;
import com.ralbero.starter.rocketmq.utils.RocketMqUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import org.apache.rocketmq.client.producer.SendStatus;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The two apisTopic listeners, fed through the local broker. Every apisTopic message reaches both consumer groups;
 * each message below is one only its own listener acts on. Other test JVMs may hold the same groups, so the DB is polled.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UwResultListenersTest {

    @Autowired
    private RocketMqUtils rocketMqUtils;

    @Autowired
    private JdbcTemplate jdbc;

    /** Sends, then waits up to 90 s for rows; sends again every 30 s while a consumer group settles. */
    private List<Map<String, Object>> sendUntil(String message, Supplier<List<Map<String, Object>>> rows) throws InterruptedException {
        // Runs 90 one-second rounds and sends at rounds 0, 30 and 60, so at most three sends go
        // out.
        for (int i = 0; i < 90; i++) {
            if (i % 30 == 0) {
                // Fails at once if the broker does not accept the message, rather than waiting out
                // the 90 seconds.
                assertEquals(SendStatus.SEND_OK, rocketMqUtils.syncSendQueue("apisTopic", message).getSendStatus());
            }
            Thread.sleep(1000);
            List<Map<String, Object>> found = rows.get();
            // The first non-empty result is returned. A repeat send may add more rows, which is
            // why callers read get(0).
            if (!found.isEmpty()) {
                return found;
            }
        }
        // Thrown after 90 s with no row, with the message in the text.
        throw new AssertionError("no effect of apisTopic message " + message);
    }

    @Test
    void rejectedCourtUnderwritingIsPushedAndItsResultLogged() throws InterruptedException {
        // The "TL" proposal number is new to this test, so only this run's result row matches.
        String proposal = "TL" + UUID.randomUUID().toString().substring(0, 8);
        // The listener finds order_no through this proposal. The assertion below expects "O" +
        // proposal.
        jdbc.update("insert into apis_busi_channel_order(order_no, proposal_no, plan_code, status, deleted) values (?, ?, 'ZR-SSBQ-FY-2C', '01', 0)",
                "O" + proposal, proposal);
        // underwriteFlag "0" marks the proposal as rejected.
        String msg = "{\"riskCode\":\"P080016\",\"msgType\":\"T\",\"proposalNo\":\"" + proposal + "\",\"underwriteFlag\":\"0\","
                + "\"underwritemsg\":\"风险过高\",\"planCode\":\"ZR-SSBQ-FY-2C\"}";

        // Polls the court result log until this proposal's row appears.
        Map<String, Object> result = sendUntil(msg, () -> jdbc.queryForList("select order_no, underwrite_flag, underwrite_msg, push_status"
                + " from apis_busi_guarantee_underwrite_result_log where proposalNo = ?", proposal)).get(0);

        // The court stand-in answered 200: the result is marked pushed and handed to the Gy retry task.
        assertEquals(Map.of("order_no", "O" + proposal, "underwrite_flag", "0", "underwrite_msg", "风险过高", "push_status", "1"), result);
        // A row of push type uwResultAndPayUrlToGy must exist under the proposal, already marked
        // "1".
        assertEquals("1", jdbc.queryForObject("select push_status from apis_busi_task_log where business_key = ? and push_type = 'uwResultAndPayUrlToGy'",
                String.class, proposal));
    }

    @Test
    void prePriceResultWithoutPolicyNumberIsSentForItsApplyNumber() throws InterruptedException {
        String key = UUID.randomUUID().toString().substring(0, 8);
        String apply = "AB" + key;
        // The request row links apply number, consumer sequence and notify URL. The listener
        // matches the message on these.
        jdbc.update("insert into apis_busi_budget_request(business_key, policy_no, consumer_seq_no, channel_code, notify_url, deleted)"
                + " values (?, ?, ?, 'CH-BUDGET', ?, 0)", "BK" + key, apply, "S" + key, StandIn.BASE + "/agent/budget/" + key);
        // No policy number is given, only applyNo and consumerSeqNo.
        String msg = "{\"riskCode\":\"P080081\",\"isPrePrice\":\"Y\",\"applyNo\":\"" + apply + "\",\"consumerSeqNo\":\"S" + key
                + "\",\"underwriteFlag\":\"1\",\"sumPremium\":100}";
        // The wait ends once the request row for this apply number has status '1'.
        sendUntil(msg, () -> jdbc.queryForList("select id from apis_busi_budget_request where policy_no = ? and status = '1'", apply));
        assertFalse(StandIn.records("/agent/budget/" + key, apply).isEmpty());
    }

    @Test
    void approvedPolicyDetailIsPushedEncryptedToEachConfiguredChannel() throws InterruptedException {
        String key = UUID.randomUUID().toString().substring(0, 8);
        String policy = "PU" + key;
        String goods = "G5" + key;
        String user = "IA_JOBS5_AGENT";
        // The user code is fixed, so a row left by an earlier run is deleted first.
        jdbc.update("delete from apis_channel_user where user_code = ?", user);
        // the agent stand-in holds this user's password (standin.agent.pwd)
        jdbc.update("insert into apis_channel_user(user_code, pwd, channel_code, deleted) values (?, 'apisAgentPwd', 'CH5', 0)", user);
        jdbc.update("insert into apis_channel_configs(config_code, value_type, ration_code, channel_code, user_code, config_value, deleted)"
                + " values ('need_push_channels', 'P', ?, 'CH5', ?, ?, 0)", goods, user, StandIn.BASE + "/agent/uwResult/" + key);
        String msg = "{\"msgType\":\"P\",\"underwriteFlag\":\"1\",\"policyNo\":\"" + policy + "\",\"goodsCode\":\"" + goods + "\"}";
        try {
            // The business key joins channel code and policy number, for example "CH5" +
            // "PU1a2b3c4d".
            Map<String, Object> row = sendUntil(msg, () -> jdbc.queryForList("select push_content, push_target_url, push_status from apis_busi_task_log"
                    + " where business_key = ? and push_type = 'pushPolicyInfoToAgent'", "CH5" + policy)).get(0);

            assertEquals(StandIn.BASE + "/agent/uwResult/" + key, row.get("push_target_url"));
            JSONObject packet = JSON.parseObject((String) row.get("push_content"));
            assertEquals(user, packet.getString("userCode"));
            // The decryption key comes from the user code and password by des3EncodeCbc. It must
            // use the same pair the insert stored.
            String plain = JDAZAesUtils.decryptBase64(JDAZAesUtils.des3EncodeCbc(user, "apisAgentPwd"), packet.getString("content"));
            // the channel's encrypted reply reads as a success
            assertEquals("1", row.get("push_status"));
            // The policy's sales node as the core's policy detail names it ("A" + policy number).
            JSONObject sales = JSON.parseObject(plain).getJSONObject("requestBody").getJSONObject("policy").getJSONObject("sales");
            assertEquals("A" + policy, sales.getString("agentCode"));
        } finally {
            // Only the config row is removed. The user row stays until the next run's delete at
            // the top of this test.
            jdbc.update("delete from apis_channel_configs where config_code = 'need_push_channels' and ration_code = ?", goods);
        }
    }

    @Test
    void offLinePaidEmployerPolicyIsSentWithThePolicyType() throws InterruptedException {
        String policy = "PE" + UUID.randomUUID().toString().substring(0, 8);
        // The channel code includes the policy number, so the config row below is unique to this
        // run.
        String channel = "CH-IYB-" + policy;
        // An order already at status '02' with premium 250.
        jdbc.update("insert into apis_busi_channel_order(order_no, policy_no, channel_code, premium, status, deleted) values (?, ?, ?, 250, '02', 0)",
                "O" + policy, policy, channel);
        // Turns iYunBao on for this channel only.
        jdbc.update("insert into apis_channel_configs(config_code, channel_code, config_value, deleted) values ('iYunBaoAgencyConfig', ?, '1', 0)", channel);
        // otherPaymentFlag "1" marks the policy as paid off-line.
        String msg = "{\"riskCode\":\"P080081\",\"msgType\":\"P\",\"otherPaymentFlag\":\"1\",\"policyNo\":\"" + policy + "\"}";
        try {
            // Any task-log row under the policy shows that the listener handled it.
            sendUntil(msg, () -> jdbc.queryForList("select id from apis_busi_task_log where business_key = ?", policy));
            // the policy type "1" of the logged payload, not the endorsement type "2"
            assertEquals("agencyCode=" + channel + "&totalPremium=250.000000&type=1&policyRef=" + policy + "&status=70",
                    StandIn.records("/core/iYunBaoNotify", policy).get(0).getString("body"));
        } finally {
            // Removed even on failure, so the channel config does not build up across runs.
            jdbc.update("delete from apis_channel_configs where config_code = 'iYunBaoAgencyConfig' and channel_code = ?", channel);
        }
    }

    @Test
    void courtEndorsementWhoseOffLineSaveFailsIsLoggedAsFailed() throws InterruptedException {
        // Nothing is seeded for this policy; only the listener's handling of the message is
        // checked.
        String policy = "PE" + UUID.randomUUID().toString().substring(0, 8);
        String msg = "{\"riskCode\":\"P080016\",\"msgType\":\"E\",\"policyNo\":\"" + policy + "\",\"planCode\":\"ZR-SSBQ-FY-2C\","
                + "\"startDate\":\"2030-01-01 00:00:00\",\"endDate\":\"2030-12-31 23:59:59\"}";
        // Polls the message log of consumer group PushInsure for a record containing the policy
        // number.
        List<Map<String, Object>> rows = sendUntil(msg, () -> jdbc.queryForList(
                "select error_flag from apis_msg_mqlogs where consumer_group = 'PushInsure' and message like ?", "%" + policy + "%"));
        // error_flag "1" marks the message's handling as failed.
        assertEquals("1", rows.get(0).get("error_flag"));
    }
}
