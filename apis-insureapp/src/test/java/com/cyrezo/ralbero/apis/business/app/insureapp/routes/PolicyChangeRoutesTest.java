/*
 * Tests routes that act on a policy in force, or about to be, under one fixed channel account that
 * is recreated before each test. Installment rows are written straight to the database by a
 * helper. Numbers ending in "-I<n>" make the core's policy detail an n-installment policy. Each
 * test calls one route through call. It then checks the reply, the database rows the route
 * changed, or the last message sentTo records for a downstream path. Policy numbers come from
 * newNo, so the last recorded message for a path belongs to the current test.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Routes on a policy in force or about to be: /insure/installmentList, /insure/basicsPolicyModify,
 * /insure/payContractSendMsg, /insure/policyActivate, /insure/refundCalculate, /insure/debitNote,
 * /insure/payerInfoChange, /insure/appliCheck. The core stand-in's policy detail is a one-year class 07 policy
 * from the start of today at 100.00 a pay period, in n installments for a number ending in "-I<n>". */
class PolicyChangeRoutesTest extends RoutesTestBase {

    /**
     * Fixed account code, so the delete at the start of channelAccount is needed to keep the
     * insert from adding a second row on every test.
     */
    static final String PCR_USER = "IA_PCR_USER";
    /**
     * The channel every installment row and the debitNote request use; installmentList answers the
     * channel name stored with this code.
     */
    static final String CHANNEL = "CH-PCR";

    @BeforeEach
    void channelAccount() {
        jdbc.update("delete from apis_channel_user where user_code = ?", PCR_USER);
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, channel_name, deleted, valid_status)"
                + " values (?, ?, ?, '保全测试渠道', 0, '1')", PCR_USER, PCR_USER, CHANNEL);
    }

    /**
     * Same header as the base class builds, run as the account of this class instead of USER.
     */
    static String head(String type) {
        return header(type).replace(USER, PCR_USER);
    }

    /**
     * Formats the current time as 14 digits, year down to seconds, for the payTime fields of the
     * requests.
     */
    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }

    /** Installment n of count for the policy, 100.00 each, paid (SUCCESS) or not. */
    void installment(String policyNo, int n, int count, boolean paid) {
        // Every row has premium 100 and all dates set to now(); an unpaid row leaves pay_time and
        // pay_status null, and a paid one gets the current time and SUCCESS.
        jdbc.update("insert into apis_busi_channel_installment_order(creator, deleted, channel_code, policy_no, pay_count,"
                + " current_pay_no, current_premium, due_date, origin_due_date, start_date, end_date, pay_time, pay_status)"
                + " values (?, 0, ?, ?, ?, ?, 100, now(), now(), now(), now(), ?, ?)",
                PCR_USER, CHANNEL, policyNo, count, n, paid ? LocalDateTime.now() : null, paid ? "SUCCESS" : null);
    }

    @Test
    void installmentListListsTheStoredInstallmentsOfThePolicyInForce() {
        // The "-I3" suffix makes the core's detail a 3-installment policy, matching the three rows
        // written next.
        String policyNo = newNo("IQ") + "-I3";
        installment(policyNo, 1, 3, true);
        installment(policyNo, 2, 3, false);
        installment(policyNo, 3, 3, false);
        JSONObject reply = call("/insure/installmentList", head("installmentList"), "installmentQueryListRequest",
                "{\"policyNo\":\"" + policyNo + "\"}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("installmentQueryList").getJSONObject("body");
        // 70 is also the status policyActivate answers below for an activated policy.
        assertEquals("70", body.getString("status"));
        assertEquals("保全测试渠道", body.getString("channelName"));
        assertEquals(3, body.getIntValue("payCount"));
        // A TreeMap keyed by payTimes sorts the entries, so the string compare does not depend on
        // the list's order; installment 1 was written paid and shows Y, 2 and 3 show N.
        TreeMap<Integer, String> complete = new TreeMap<>();
        body.getJSONArray("installmentList").forEach(i -> complete.put(((JSONObject) i).getInteger("payTimes"),
                ((JSONObject) i).getString("payComplete")));
        assertEquals("{1=Y, 2=N, 3=N}", complete.toString());
    }

    @Test
    void installmentListRefusesAPolicyPaidAtOnce() {
        // A number without the "-I" suffix is a policy paid at once, which this route refuses with
        // ERR_C10609.
        JSONObject reply = call("/insure/installmentList", head("installmentList"), "installmentQueryListRequest",
                "{\"policyNo\":\"" + newNo("IQ") + "\"}");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals(ChannelErrorCodeEnum.ERR_C10609.getKey(), reply.getString("code"), reply.toJSONString());
    }

    @Test
    void basicsPolicyModifyWithoutInsuredsIsRefusedAsMissingAField() {
        // Only policyNo is sent; the missing basicsPolicy list must give the missing-field code
        // ERR_N50001.
        JSONObject reply = call("/insure/basicsPolicyModify", head("basicsPolicyModify"), "basicsPolicyModifyRequest",
                "{\"requestBody\":{\"policyNo\":\"" + newNo("BM") + "\"}}");
        assertEquals(ErrorNullValueCodeEnum.ERR_N50001.getKey(), reply.getString("code"), reply.toJSONString());
    }

    @Test
    void basicsPolicyModifyPassesTheInsuredsToCoreThenLooksUpThePolicyToPush() {
        String policyNo = newNo("BM");
        JSONObject reply = call("/insure/basicsPolicyModify", head("basicsPolicyModify"), "basicsPolicyModifyRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"basicsPolicy\":[{\"serialNo\":1,\"insuredName\":\"留学生\","
                        + "\"identifyType\":\"01\",\"identifyNumber\":\"110101199006220011\",\"basicsPolicyNo\":\"BP-" + policyNo + "\"}]}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("basicsPolicyModifyResponse").getJSONObject("responseBody");
        assertEquals(policyNo, body.getString("policyNo"));
        assertEquals("1", body.getString("modifyFlag"));
        // The last message recorded for the core's modify path must carry the basicsPolicyNo sent
        // by the client.
        JSONArray sent = sentTo("/core/basicsPolicyModify");
        assertEquals("BP-" + policyNo, sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody")
                .getJSONArray("basicsPolicy").getJSONObject(0).getString("basicsPolicyNo"));
        // After the modification, the route also asks the core for the policy detail of the same
        // number.
        JSONArray details = sentTo("/core/policyDetail");
        assertEquals(policyNo, details.getJSONObject(details.size() - 1).getJSONObject("requestBody").getString("policyNo"));
    }

    @Test
    void payContractSendMsgSendsTheSignedRequestOfThePolicysApplicant() {
        String policyNo = newNo("PS");
        // The header type is payContractSendSms though the route is payContractSendMsg; the
        // applicant name is built from the last four characters of the policy number.
        JSONObject reply = call("/insure/payContractSendMsg", head("payContractSendSms"), "payContractSendSmsRequest",
                "{\"body\":{\"policyNo\":\"" + policyNo + "\",\"appliName\":\"投保人" + policyNo.substring(policyNo.length() - 4)
                        + "\",\"amount\":\"100.00\",\"mobilePhone\":\"13800000000\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        // The head code here is compared as the integer 0.
        assertEquals(0, reply.getJSONObject("result").getJSONObject("payContractSendSmsResponse").getJSONObject("head").getIntValue("code"));
        JSONArray sent = sentTo("/paymentGateway");
        JSONObject last = sent.getJSONObject(sent.size() - 1);
        // The message reaches the payment gateway with its msgtype set to payContractSendSms.
        assertEquals("payContractSendSms", last.getJSONObject("head").getString("msgtype"));
        assertEquals(policyNo, last.getJSONObject("body").getString("policyNo"));
    }

    @Test
    void policyActivateConfirmsTheProposalAndMarksTheOrderEffective() {
        String preNo = newNo("PA");
        String proposalNo = newNo("TA");
        // An order in status 05 whose policy_no holds the pre-number and whose proposal_no holds
        // the real proposal number, which is what the confirm call must use.
        jdbc.update("insert into apis_busi_channel_order(order_no, policy_no, proposal_no, premium, pay_type, status, creator,"
                + " start_date, deleted) values (?, ?, ?, 100, '0', '05', ?, '2030-06-25 00:00:00', 0)", newNo("OA"), preNo, proposalNo, PCR_USER);
        // The underwriting request log supplies the operator: its operateCode is expected as
        // underWriteCode in the confirm sent to the core.
        jdbc.update("insert into apis_busi_reqMsg_log(policy_no, log_type, api_code, deleted, log_content) values (?, '1', 'underwriting', 0, ?)",
                preNo, "{\"requestBody\":{\"quotePrice\":{\"main\":{\"operateCode\":\"" + PCR_USER + "\",\"operateName\":\"出单员\"},"
                        + "\"appliClient\":[{\"insuredName\":\"投保人\"}]}}}");
        JSONObject reply = call("/insure/policyActivate", head("policyActivate"), "policyActivateServiceRequest",
                "{\"requestBody\":{\"businessNo\":\"" + preNo + "\",\"premium\":100,\"payTime\":\"" + now() + "\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("policyActivateResponse").getJSONObject("responseBody");
        assertEquals(preNo, body.getString("businessNo"));
        assertEquals("70", body.getString("policyStatus"));
        assertEquals(0, body.getBigDecimal("totalPremium").compareTo(new BigDecimal("100")));
        // Activation moves the order from 05 to 04.
        assertEquals("04", jdbc.queryForObject("select status from apis_busi_channel_order where policy_no = ?", String.class, preNo));
        // The underwriting log row for the pre-number is gone afterwards.
        assertEquals(0, jdbc.queryForObject("select count(*) from apis_busi_reqMsg_log where policy_no = ?", Integer.class, preNo));
        JSONArray sent = sentTo("/core/policyConfirm");
        JSONObject confirm = sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody");
        // The confirm carries the proposal number, not the businessNo the client sent.
        assertEquals(proposalNo, confirm.getString("businessNo"));
        assertEquals(PCR_USER, confirm.getString("underWriteCode"));
    }

    @Test
    void refundCalculateProratesThePremiumOverTheDaysLeftLessTheAccidentFee() {
        String policyNo = newNo("RC");
        // The policy number has no "-I" suffix, so the detail is a single payment of 100.00;
        // cancelFlag A is the only cancellation input.
        JSONObject reply = call("/insure/refundCalculate", head("refundCalculate"), "refundCalculateServiceRequest",
                "{\"requestBody\":{\"policy\":{\"policyRef\":\"" + policyNo + "\"},\"cancellationInfo\":{\"cancelFlag\":\"A\"}}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("refundCalculateResponse").getJSONObject("responseBody");
        // 100.00 paid at once, cancelled today: the started day of 365 is used, 10% fee for class 07
        assertEquals("89.75", body.getBigDecimal("refundPremium").toPlainString());
        // Worked through: 100.00 × 364/365 ≈ 99.73, and taking 10% off gives 89.75 at two
        // decimals; chgPremium carries the same amount.
        assertEquals("89.75", body.getBigDecimal("chgPremium").toPlainString());
        assertEquals("N", body.getString("needUploadIDFile"));
        assertEquals(policyNo, body.getString("policyRef"));
    }

    @Test
    void debitNoteRecordsThePaymentOfTheNextInstallment() {
        // "-I2" makes a 2-installment policy; the first row is paid and the second is the one this
        // request pays.
        String policyNo = newNo("DN") + "-I2";
        String orderNo = newNo("ON");
        installment(policyNo, 1, 2, true);
        installment(policyNo, 2, 2, false);
        JSONObject reply = call("/insure/debitNote", head("debitNote"), "debitNoteRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"orderNo\":\"" + orderNo + "\",\"channelCode\":\"" + CHANNEL
                        + "\",\"payCount\":\"2\",\"payTime\":\"" + now() + "\",\"currentPremium\":100,\"currentPayNo\":2}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("debitNoteServiceResponse").getJSONObject("responseBody");
        assertEquals(policyNo, body.getString("policyRef"));
        assertEquals(2, body.getIntValue("payCount"));
        // Installment 1 was stored paid and installment 2 is paid by this call, so the list has 2
        // entries and the total is 2 × 100 = 200.
        assertEquals(2, body.getJSONArray("payedOrderList").size(), "the installment just paid is in the paid list");
        assertEquals(0, new BigDecimal("200").compareTo(body.getBigDecimal("totalPremium")));
        // queryForObject fails when no row matches, so this also checks that the request's orderNo
        // was written onto installment 2.
        assertNotNull(jdbc.queryForObject("select pay_time from apis_busi_channel_installment_order where policy_no = ? and current_pay_no = 2"
                + " and order_no = ?", Object.class, policyNo, orderNo));
    }

    @Test
    void payerInfoChangeSendsTheAccountToCoreUnderCoresFieldNames() {
        String batchNo = newNo("PB");
        // The body is sent without a requestBody wrapper, and success is read from
        // responseHead.status 1 rather than a success flag.
        JSONObject reply = call("/insure/payerInfoChange", head("payerInfoChange"), "payInfoModifyRequestBody",
                "{\"batchNo\":\"" + batchNo + "\",\"totalSerialNo\":\"TS-" + batchNo + "\",\"payMethodCode\":\"06\","
                        + "\"bankAccountNo\":\"6222000011112222\",\"bankAccountName\":\"投保人\",\"bankCityCode\":\"110100\",\"mobileNo\":\"13800000000\"}");
        assertEquals(1, reply.getJSONObject("responseHead").getIntValue("status"), reply.toJSONString());
        JSONArray sent = sentTo("/core/payerInfoChange");
        JSONObject body = sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody");
        // Client fields are renamed for the core: batchNo to custSeq, totalSerialNo to billNo,
        // bankCityCode to bankCity, bankAccountNo to account.
        assertEquals(batchNo, body.getString("custSeq"));
        assertEquals("TS-" + batchNo, body.getString("billNo"));
        assertEquals("110100", body.getString("bankCity"));
        assertEquals("6222000011112222", body.getString("account"));
    }

    @Test
    void appliCheckAuditsTheCompanyUploadsItsImagesAndRecordsTheOrder() {
        String regNumber = newNo("91");
        // The header is built once so its businessKey can be read back; that key becomes the order
        // number and the log key.
        String sentHeader = head("appliCheck");
        String key = JSONObject.parseObject(sentHeader).getString("businessKey");
        JSONObject reply = call("/insure/appliCheck", sentHeader, "appliClientCheckServiceRequest",
                "{\"requestBody\":{\"companyName\":\"测试企业\",\"regNumber\":\"" + regNumber + "\",\"notifyUrl\":\"http://127.0.0.1/notify\","
                        + "\"imageList\":[{\"fileName\":\"licence\",\"extendName\":\"jpg\",\"fileContentWithBase64Encode\":\"aGVsbG8=\"}]}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        // The route records an order under the business key in status 01.
        assertEquals("01", jdbc.queryForObject("select status from apis_busi_channel_order where order_no = ?", String.class, key));
        assertEquals(1, jdbc.queryForObject("select count(*) from apis_busi_reqMsg_log where policy_no = ? and api_code = 'appliCheck'",
                Integer.class, key));
        JSONArray audits = sentTo("/core/companyInfoAudit");
        JSONObject audit = audits.getJSONObject(audits.size() - 1);
        assertEquals(regNumber, audit.getJSONObject("requestBody").getString("regNumber"));
        // The audit sent to the core carries the same business key as consumerSeqNo in its head.
        assertEquals(key, audit.getJSONObject("requestHead").getString("consumerSeqNo"));
    }
}
