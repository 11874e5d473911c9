/*
 * Exercises the app's RocketMQ consumers end to end. Each test publishes a message through the
 * app's own RocketMqUtils producer, then polls the database until the consumer's effect appears.
 * The effect is either a row in apis_msg_mqlogs or a change in a business table. sendUntil drives
 * the send-and-poll loop, and mqlog, channelUser and rate are the probes it polls. Each message
 * carries a marker built from a random UUID, so rows left by other tests or earlier runs do not
 * match. Because a message may be resent, several assertions check row counts as well as values.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralbero.starter.rocketmq.utils.RocketMqUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.apache.rocketmq.client.producer.SendStatus;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/** The RocketMQ listeners, each fed through the local broker by the app's own producer. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ListenerJobsTest {

    /**
     * Producer of the running application; the send result it returns is checked on every send.
     */
    @Autowired
    private RocketMqUtils rocketMqUtils;

    /**
     * Seeds and reads the same database the listeners write to; every check goes through it.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /** Sends, then waits up to a minute for the effect; sends again every 15 s while a fresh consumer group settles. */
    private void sendUntil(String destination, String message, BooleanSupplier done) throws InterruptedException {
        // Sixty one-second rounds give the one-minute ceiling. i % 15 == 0 sends at rounds 0, 15,
        // 30 and 45, so a message can go out up to four times and handlers may see duplicates.
        for (int i = 0; i < 60; i++) {
            if (i % 15 == 0) {
                // A send the broker does not accept ends the test at once instead of waiting out
                // the minute.
                assertEquals(SendStatus.SEND_OK, rocketMqUtils.syncSendQueue(destination, message).getSendStatus());
            }
            // Sleeping before the first probe gives the consumer time to act even in round 0.
            Thread.sleep(1000);
            // done runs up to 60 times, so it should only read state and never change it.
            if (done.getAsBoolean()) {
                return;
            }
        }
        // Reached only when all 60 rounds passed with done still false.
        throw new AssertionError("no effect of " + destination + " message " + message);
    }

    /**
     * Returns the error_flag of the first log row whose message contains the marker, '-' when that
     * flag is null, or 'none' when no row matches. Tests wait until the result is not 'none', then
     * read '1' as a failed consumption.
     */
    private String mqlog(String marker) {
        return jdbc.queryForList("select ifnull(error_flag, '-') from apis_msg_mqlogs where message like ?", String.class, "%" + marker + "%")
                .stream().findFirst().orElse("none");
    }

    @Test
    void productMessagesAreLogged() throws InterruptedException {
        // A fresh UUID makes the like-pattern in mqlog and the query below match only this run's
        // row.
        String marker = UUID.randomUUID().toString();
        String message = "{\"productCode\":\"" + marker + "\"}";
        // Done as soon as any log row holds the marker, whatever its flag.
        sendUntil("ProductTopics", message, () -> !"none".equals(mqlog(marker)));
        // stored as sent, under its topic and group, without an error flag
        Map<String, Object> row = jdbc.queryForList("select message, topic, consumer_group, error_flag from apis_msg_mqlogs where message like ?",
                "%" + marker + "%").get(0);
        // The message column must hold the exact JSON text that was sent.
        assertEquals(message, row.get("message"));
        assertEquals("ProductTopics", row.get("topic"));
        assertEquals("apis-insure-app", row.get("consumer_group"));
        // Compared as null here, while mqlog would report the same state as '-'.
        assertNull(row.get("error_flag"));
    }

    @Test
    void channelUsersAreSyncedFromUserMessages() throws InterruptedException {
        // 'MQ' plus eight UUID characters gives a user code unique to the run; the '-1' variant
        // below is a second, distinct user.
        String userCode = "MQ" + UUID.randomUUID().toString().substring(0, 8);
        String msg = "{\"operType\":\"%s\",\"sysUser\":{\"userCode\":\"%s\",\"userName\":\"%s\",\"comCode\":\"3201\","
                + "\"channelCode\":\"CH-MQ\",\"userType\":\"%s\",\"validInd\":\"1\"}}";
        // channelUser returns 'user_name:deleted', so a ':0' ending means the user was added and
        // is not deleted.
        sendUntil("user-broker", String.format(msg, "ADD", userCode, "张三", "3"), () -> "张三:0".equals(channelUser(userCode)));
        // not a channel user (type 1): ignored
        assertEquals(SendStatus.SEND_OK, rocketMqUtils.syncSendQueue("user-broker", String.format(msg, "ADD", userCode + "-1", "李四", "1")).getSendStatus());
        // UPDATE renames the same row; a new row would break the count check below.
        sendUntil("user-broker", String.format(msg, "UPDATE", userCode, "张三丰", "3"), () -> "张三丰:0".equals(channelUser(userCode)));
        // DELETE is soft: the row stays, keeps the last name and gets deleted = 1.
        sendUntil("user-broker", String.format(msg, "DELETE", userCode, "张三丰", "3"), () -> "张三丰:1".equals(channelUser(userCode)));
        // One row after ADD, UPDATE, DELETE and any resends: later messages act on the existing
        // row.
        assertEquals(1, jdbc.queryForObject("select count(*) from apis_channel_user where user_code = ?", Integer.class, userCode));
        // Checked last, so the type-1 message, sent once without waiting, has had the UPDATE and
        // DELETE rounds to be consumed; null means no row was created for it.
        assertNull(channelUser(userCode + "-1"));
    }

    /**
     * Returns 'user_name:deleted' for the code, or null when there is no row.
     */
    private String channelUser(String userCode) {
        return jdbc.queryForList("select concat(user_name, ':', deleted) from apis_channel_user where user_code = ?", String.class, userCode)
                .stream().findFirst().orElse(null);
    }

    @Test
    void unreadableRationMessageIsLoggedAsFailed() throws InterruptedException {
        // Plain text that cannot be parsed still produces a log row.
        String marker = UUID.randomUUID().toString();
        sendUntil("RationTopics", "not json " + marker, () -> !"none".equals(mqlog(marker)));
        // error_flag '1' marks the failed consumption.
        assertEquals("1", mqlog(marker));
    }

    @Test
    void rationMessageFailingMidwayKeepsTheStoredRation() throws InterruptedException {
        String code = "RC" + UUID.randomUUID().toString().substring(0, 8);
        // Seeds the stored ration named 'old' that the message would replace.
        jdbc.update("insert into apis_pfp_ration_main(ration_code, ration_flag, ration_name, deleted) values (?, '1', 'old', 0)", code);
        // no clause list: handling fails after the stored ration was deleted and the new one saved
        sendUntil("RationTopics", "{\"ration\":{\"rationCode\":\"" + code + "\",\"rationFlag\":\"1\",\"rationName\":\"new\"}}",
                () -> !"none".equals(mqlog(code)));
        // The failure shows as error_flag '1' on the log row carrying the ration code.
        assertEquals("1", mqlog(code));
        // Exactly one row, still named 'old': the delete and the save made before the failure must
        // not persist.
        assertEquals(Collections.singletonList("old"),
                jdbc.queryForList("select ration_name from apis_pfp_ration_main where ration_code = ?", String.class, code));
        // Removes the log rows matched by this ration code.
        jdbc.update("delete from apis_msg_mqlogs where message like ?", "%" + code + "%");
    }

    @Test
    void cancelAutoDeductionWithoutPolicyStatusIsRefusedAndLogged() throws InterruptedException {
        // The policy number is random, so no policy status exists for it.
        String marker = "PC" + UUID.randomUUID().toString().substring(0, 8);
        sendUntil("cancelAutoDeductTopic:cancelAutoDeductTag", "[{\"policyNo\":\"" + marker + "\",\"cancelType\":\"1\"}]",
                () -> !"none".equals(mqlog(marker)));
        // The refusal is visible only as a log row with error_flag '1'.
        assertEquals("1", mqlog(marker));
    }

    @Test
    void exchangeRatesAreUpsertedByGid() throws InterruptedException {
        // gid is both the marker and the key the rate row is upserted by.
        String gid = UUID.randomUUID().toString();
        String msg = "{\"exchangeRateDTOs\":[{\"gid\":\"" + gid + "\",\"base\":100,\"baseCurrency\":\"USD\",\"exchCurrency\":\"CNY\","
                + "\"exchRate\":%s,\"validInd\":\"1\"}]}";
        // The first message inserts the rate 7.1.
        sendUntil("payment:payment-exch", String.format(msg, "7.1"), () -> rate(gid) != null);
        // compareTo ignores scale, so a stored 7.2000 matches 7.2. The call relies on the row
        // inserted in the previous step, because compareTo(null) would throw inside done.
        sendUntil("payment:payment-exch", String.format(msg, "7.2"), () -> new BigDecimal("7.2").compareTo(rate(gid)) == 0);
        // Still one row: the second message updated the row with the same gid instead of inserting
        // another.
        assertEquals(1, jdbc.queryForObject("select count(*) from apis_channel_exchange_rate where gid = ?", Integer.class, gid));
    }

    /**
     * Returns the first exch_rate stored for the gid, or null when there is none.
     */
    private BigDecimal rate(String gid) {
        return jdbc.queryForList("select exch_rate from apis_channel_exchange_rate where gid = ?", BigDecimal.class, gid)
                .stream().findFirst().orElse(null);
    }

    @Test
    void failedAsyncQuoteMarksItsOrderLogFailed() throws InterruptedException {
        String policyRef = "AQ" + UUID.randomUUID().toString().substring(0, 8);
        // Seeds the order log in status '1' so the consumer has a row to mark; order_no is 'O'
        // plus the policy reference, matching the message.
        jdbc.update("insert into apis_busi_async_order_mq_log(status, policy_no, order_no, deleted) values ('1', ?, ?, 0)", policyRef, "O" + policyRef);
        // No channel user in the header: the quote handler refuses the order.
        String msg = "{\"header\":{\"bussinessType\":\"quotePrice\"},\"quotePriceServiceRequest\":{\"requestBody\":{\"quotePrice\":"
                + "{\"main\":{\"orderNo\":\"O" + policyRef + "\",\"policyRef\":\"" + policyRef + "\"}}}}}";
        // Status moves from '1' to '3' when the consumer records the failure.
        sendUntil("apis-async-quotePrice:quotePrice", msg, () -> "3".equals(jdbc.queryForObject(
                "select status from apis_busi_async_order_mq_log where policy_no = ?", String.class, policyRef)));
        // The remark must begin with the fixed failure prefix.
        assertTrue(jdbc.queryForObject("select remark from apis_busi_async_order_mq_log where policy_no = ?", String.class, policyRef)
                .startsWith("异步出单消费失败"));
    }

    @Test
    void failedAsyncQuoteWithAPercentSignInItsTextIsMarkedFailed() throws InterruptedException {
        String policyRef = "AP" + UUID.randomUUID().toString().substring(0, 8);
        // Same seeding as the previous test, with an 'AP' reference.
        jdbc.update("insert into apis_busi_async_order_mq_log(status, policy_no, order_no, deleted) values ('1', ?, ?, 0)", policyRef, "O" + policyRef);
        // A wrong plan code is a business refusal; the raw text carries a rate with a percent sign.
        String msg = "{\"header\":{\"bussinessType\":\"quotePrice\"},\"remark\":\"费率5%\",\"quotePriceServiceRequest\":{\"requestBody\":"
                + "{\"isErrorPlanCode\":true,\"quotePrice\":{\"main\":{\"orderNo\":\"O" + policyRef + "\",\"policyRef\":\"" + policyRef + "\"}}}}}";
        // The '%' in the raw text is what this case adds; the status must still reach '3'.
        sendUntil("apis-async-quotePrice:quotePrice", msg, () -> "3".equals(jdbc.queryForObject(
                "select status from apis_busi_async_order_mq_log where policy_no = ?", String.class, policyRef)));
        // The remark keeps its prefix followed by ',errorCode:', so the text was written in its
        // expected form.
        assertTrue(jdbc.queryForObject("select remark from apis_busi_async_order_mq_log where policy_no = ?", String.class, policyRef)
                .startsWith("异步出单消费失败,errorCode:"));
    }

    @Test
    void offLineCourtPolicyIsRecordedOncePerPolicy() throws InterruptedException {
        // The policy number is the marker in both the log rows and the off-line order log.
        String policy = "PO" + UUID.randomUUID().toString().substring(0, 8);
        String msg = "{\"riskCode\":\"P080016\",\"policyNo\":\"" + policy + "\",\"certiNo\":\"T" + policy + "\",\"planCode\":\"ZR-SSBQ-FY-2C\","
                + "\"startDate\":\"2030-01-01 00:00:00\",\"endDate\":\"2030-12-31 23:59:59\",\"signDate\":\"2029-12-30 10:00:00\","
                + "\"underWriteEndDate\":\"2029-12-30 11:00:00\",\"sumPremium\":300}";
        // Counts off-line order log rows for the policy; the test requires exactly one.
        String count = "select count(*) from apis_busi_guarantee_off_line_order_log where policy_no = ?";
        // The first delivery creates the off-line order log row; resends inside this wait may
        // already count as repeats.
        sendUntil("salesPolicyTopic", msg, () -> jdbc.queryForObject(count, Integer.class, policy) > 0);
        // Sends the same message again until at least two log rows carry the policy and the first
        // has error_flag '0', so a repeat was handled without failing.
        sendUntil("salesPolicyTopic", msg, () -> "0".equals(mqlog(policy)) && jdbc.queryForList(
                "select id from apis_msg_mqlogs where message like ?", Long.class, "%" + policy + "%").size() >= 2);
        // Two or more deliveries, one row: a repeat for a recorded policy adds nothing.
        assertEquals(1, jdbc.queryForObject(count, Integer.class, policy));
    }

    @Test
    void offLineCourtPolicyWithoutSignDateIsLoggedAsFailed() throws InterruptedException {
        String policy = "PF" + UUID.randomUUID().toString().substring(0, 8);
        // The same message as above but without signDate.
        String msg = "{\"riskCode\":\"P080016\",\"policyNo\":\"" + policy + "\",\"certiNo\":\"T" + policy + "\",\"planCode\":\"ZR-SSBQ-FY-2C\","
                + "\"startDate\":\"2030-01-01 00:00:00\",\"endDate\":\"2030-12-31 23:59:59\",\"underWriteEndDate\":\"2029-12-30 11:00:00\",\"sumPremium\":300}";
        sendUntil("salesPolicyTopic", msg, () -> !"none".equals(mqlog(policy)));
        // The missing date makes handling fail, so the log row carries error_flag '1'.
        assertEquals("1", mqlog(policy));
    }
}
