/*
 * Covers manual underwriting (submit, supply and the supplier's result notice) and the correction
 * routes (group budget, group correct, general correct and correct). Each test seeds its own rows
 * through JdbcTemplate, and some also seed the Redis user hash, before posting through the
 * base-class call. Afterwards it checks the reply, the rows the handler wrote and the bodies that
 * sentTo reports for the core paths. Notify and file URLs point at BASE, so outbound pushes can be
 * read back from its /__records endpoint. The account and zzNotice helpers reset their own rows on
 * every use, so tests do not depend on running in any order.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.starter.utils.DesUtils;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/** Manual underwriting (/insure/manUnderwriteSubmit, manUnderwriteSupply, manUnderwriteResultFromZz) and corrections (/insure/correct, groupCorrect, groupBudget, generalCorrect). */
class CorrectAndManUnderwriteRoutesTest extends RoutesTestBase {

    /**
     * The same base-URL property and default as StandIn, used for notify URLs, file URLs and the
     * /__records lookup.
     */
    static final String BASE = System.getProperty("apis.standin.base", "http://127.0.0.1:8090");
    /**
     * The plan code shared by the seeded plan rows and by the planCode of the submitted insured.
     */
    static final String UW_PLAN = "IA-CM-PLAN";

    @Test
    void manUnderwriteSubmitStoresTheOrderWithItsInsuredAndTheConfiguredKindName() {
        // The support row IA_CM_SUP is the one the request names in supportCode.
        jdbc.update("delete from apis_busi_uw_support where support_code = 'IA_CM_SUP'");
        jdbc.update("insert into apis_busi_uw_support(support_code, account, password, secret, deleted) values ('IA_CM_SUP', 'zz', 'p', 's', 0)");
        // Kinds are deleted through the join before their main row, because the join needs the
        // main row to find them.
        jdbc.update("delete k from apis_pfp_ration_kind k join apis_pfp_ration_main m on k.ration_id = m.id where m.ration_code = ?", UW_PLAN);
        jdbc.update("delete from apis_pfp_ration_main where ration_code = ?", UW_PLAN);
        jdbc.update("insert into apis_pfp_ration_main(ration_code, ration_name, ration_flag, valid_status, deleted) values (?, '人核方案', '1', 1, 0)", UW_PLAN);
        // INSERT ... SELECT copies the id generated for the main row just inserted into ration_id,
        // so no id has to be read back.
        jdbc.update("insert into apis_pfp_ration_kind(ration_id, ration_code, valid_status, deleted, clause_code, kind_code, kind_name)"
                + " select id, ration_code, 1, 0, 'C01', 'K01', '意外身故' from apis_pfp_ration_main where ration_code = ?", UW_PLAN);
        // Registers the occupation code IACM01 that the insured's occupationCode uses.
        jdbc.update("delete from apis_channel_code where code = 'SmallClassProfession' and value = 'IACM01'");
        jdbc.update("insert into apis_channel_code(code, value, value_desc, deleted) values ('SmallClassProfession', 'IACM01', '文员', 0)");
        jdbc.update("delete from apis_channel_configs where config_code = 'OCC_CONTROL_MAN'");
        // OCC_CONTROL_MAN is set to IACM99, a code other than the insured's IACM01.
        jdbc.update("insert into apis_channel_configs(config_code, config_value, deleted) values ('OCC_CONTROL_MAN', 'IACM99', 0)");
        String ref = newNo("MS");
        JSONObject reply = call("/insure/manUnderwriteSubmit", header("manUnderwriteSubmit"), "manUnderwriteSubmitRequest",
                "{\"agencyPolicyRef\":\"" + ref + "\",\"notifyUrl\":\"" + BASE + "/agent/iacm\",\"supportCode\":\"IA_CM_SUP\",\"agencyCode\":\"BA100465\","
                        + "\"insuredList\":[{\"insuredName\":\"张三\",\"idType\":\"01\",\"idNumber\":\"" + newNo("ID") + "\",\"occupationCode\":\"IACM01\","
                        + "\"occupationName\":\"文员\",\"premium\":100,\"sumInsured\":100000,\"planCode\":\"" + UW_PLAN + "\","
                        + "\"itemKindList\":[{\"clauseCode\":\"C01\",\"kindCode\":\"K01\",\"sumInsured\":100000}]}]}");
        assertEquals(ref, reply.getJSONObject("result").getJSONObject("manUnderwriteSubmitResponse").getString("agencyPolicyRef"), reply.toJSONString());
        // The stored order_no is the base-class USER followed by the agency reference, and a new
        // order starts in status 1.
        assertEquals("1", jdbc.queryForObject("select status from apis_busi_uw_order where order_no = ?", String.class, USER + ref));
        // The request carries no plan or kind names, so ration_name and kind_name can only come
        // from the seeded plan rows.
        assertEquals("人核方案", jdbc.queryForObject("select ration_name from apis_busi_uw_insured where order_no = ?", String.class, USER + ref));
        // The kind is reached through the insured's uw_id, which ties the kind row to this order.
        assertEquals("意外身故", jdbc.queryForObject("select k.kind_name from apis_busi_uw_kind k join apis_busi_uw_insured i on i.uw_id = k.uw_id"
                + " where i.order_no = ?", String.class, USER + ref));
    }

    @Test
    void manUnderwriteSupplyAddsTheAttachmentAndMarksOrderAndInsuredSupplied() {
        String ref = newNo("MP");
        String uwId = newNo("UW");
        // Both the order and its insured start in status 5, the state in which a supplement is
        // accepted.
        jdbc.update("insert into apis_busi_uw_order(agency_order_no, order_no, channel_code, agent_code, status, deleted) values (?, ?, 'BA100465', ?, '5', 0)",
                ref, USER + ref, USER);
        // The insured row's uw_id is the insuredUwId that the supply request names.
        jdbc.update("insert into apis_busi_uw_insured(order_no, uw_id, status, deleted) values (?, ?, '5', 0)", USER + ref, uwId);
        JSONObject reply = call("/insure/manUnderwriteSupply", header("manUnderwriteSupply"), "manUnderwriteSupplyRequest",
                "{\"agencyPolicyRef\":\"" + ref + "\",\"agencyCode\":\"BA100465\",\"insuredList\":[{\"insuredUwId\":\"" + uwId + "\",\"addInfo\":\"补充体检\","
                        + "\"attachmentList\":[{\"fileType\":\"01\",\"fileName\":\"体检报告.pdf\",\"fileUrl\":\"" + BASE + "/files/tj.pdf\"}]}]}");
        assertEquals(ref, reply.getJSONObject("result").getJSONObject("manUnderwriteSupplyResponse").getString("agencyPolicyRef"), reply.toJSONString());
        // A supplement moves the order from 5 to 6.
        assertEquals("6", jdbc.queryForObject("select status from apis_busi_uw_order where order_no = ?", String.class, USER + ref));
        // concat joins the new status with the addInfo text of the request, so the expected value
        // is 6 followed by that text.
        assertEquals("6补充体检", jdbc.queryForObject("select concat(status, add_info) from apis_busi_uw_insured where uw_id = ?", String.class, uwId));
        // The attachment is saved against the insured's uw_id with status 3.
        assertEquals("体检报告.pdf", jdbc.queryForObject("select atta_name from apis_busi_uw_attachment where uw_id = ? and status = '3'", String.class, uwId));
    }

    @Test
    void manUnderwriteSupplyRefusesAnOrderNotAwaitingSupplement() {
        String ref = newNo("MQ");
        // Status 1 instead of 5 is the only setup difference from the accepted case.
        jdbc.update("insert into apis_busi_uw_order(agency_order_no, order_no, channel_code, agent_code, status, deleted) values (?, ?, 'BA100465', ?, '1', 0)",
                ref, USER + ref, USER);
        JSONObject reply = call("/insure/manUnderwriteSupply", header("manUnderwriteSupply"), "manUnderwriteSupplyRequest",
                "{\"agencyPolicyRef\":\"" + ref + "\",\"agencyCode\":\"BA100465\",\"insuredList\":[{\"insuredUwId\":\"" + newNo("UW") + "\",\"attachmentList\":[]}]}");
        // The refusal comes back as ERR_C10718 at the top level of the reply.
        assertEquals(ChannelErrorCodeEnum.ERR_C10718.getKey(), reply.getString("code"), reply.toJSONString());
        // The refused supplement leaves the order status unchanged.
        assertEquals("1", jdbc.queryForObject("select status from apis_busi_uw_order where order_no = ?", String.class, USER + ref));
    }

    @Test
    void manUnderwriteResultFromZzSavesTheDecisionAndPushesItToTheChannel() throws Exception {
        String orderNo = newNo("ZO");
        String uwId = newNo("UW");
        String idNo = newNo("ID");
        jdbc.update("delete from apis_channel_user where user_code = ?", ZZ_USER);
        // This user's pwd is cm-pwd, yet the notice signed with zz-pwd passes, so the signature is
        // checked against the support row's password, not this one.
        jdbc.update("insert into apis_channel_user(user_code, user_name, pwd, deleted) values (?, ?, 'cm-pwd', 0)", ZZ_USER, ZZ_USER);
        uwOrderAwaitingDecision(orderNo, uwId, idNo);
        // The notice carries the decision code 1 and the reason that the result row is checked for
        // below.
        JSONObject reply = zzNotice(orderNo, idNo, "zz-pwd");
        assertEquals("0", reply.getString("code"), reply.toJSONString());
        // Only the result row flagged main = '1' is read, and it joins uw_rs_code with the reason.
        assertEquals("1体检正常", jdbc.queryForObject("select concat(uw_rs_code, uw_rs_reason) from apis_busi_uw_result where uw_id = ? and main = '1'",
                String.class, uwId));
        // Both the order and the insured move from 4 to 10 once the decision is saved.
        assertEquals("10", jdbc.queryForObject("select status from apis_busi_uw_order where order_no = ?", String.class, orderNo));
        assertEquals("10", jdbc.queryForObject("select status from apis_busi_uw_insured where uw_id = ?", String.class, uwId));
        String pushed = "";
        // The push to the channel may arrive after the reply, so this polls up to 50 times at 100
        // ms (about 5 s) and stops as soon as the record holds this insured's InsuredUwId.
        for (int i = 0; i < 50 && !pushed.contains("<InsuredUwId>" + uwId); i++) {
            // The sleep comes before the first read, so even a push that is already there is read
            // only after 100 ms.
            Thread.sleep(100);
            pushed = new RestTemplate().getForObject(BASE + "/__records?path=/agent/iacm/" + orderNo, String.class);
        }
        // The pushed AgencyPolicyRef is the REF-prefixed agency_order_no seeded by
        // uwOrderAwaitingDecision.
        assertTrue(pushed.contains("<AgencyPolicyRef>REF" + orderNo + "</AgencyPolicyRef>"), pushed);
        assertTrue(pushed.contains("<UwRsCode>1</UwRsCode>"), pushed);
    }

    @Test
    void manUnderwriteResultFromZzRefusesANoticeSignedWithAnotherPassword() {
        String orderNo = newNo("ZO");
        String uwId = newNo("UW");
        String idNo = newNo("ID");
        uwOrderAwaitingDecision(orderNo, uwId, idNo);
        JSONObject reply = zzNotice(orderNo, idNo, "not-the-pwd");
        assertEquals("2", reply.getString("code"), reply.toJSONString());
        // The message is the value text of ERR_C10383, while the code field holds 2.
        assertEquals(ChannelErrorCodeEnum.ERR_C10383.getValue(), reply.getString("message"));
        // A rejected signature leaves the order in status 4.
        assertEquals("4", jdbc.queryForObject("select status from apis_busi_uw_order where order_no = ?", String.class, orderNo));
    }

    static final String ZZ_USER = "IA_CM_ZZUSER";

    /** An underwriting order (notice address on the stand-in) with one insured, waiting for the supplier's decision. */
    void uwOrderAwaitingDecision(String orderNo, String uwId, String idNo) {
        // Status 4 marks the order as waiting for a decision, and the notify_url is unique to the
        // order, so /__records returns only this order's pushes.
        jdbc.update("insert into apis_busi_uw_order(agency_order_no, order_no, agent_code, status, notify_url, deleted) values (?, ?, ?, '4', ?, 0)",
                "REF" + orderNo, orderNo, ZZ_USER, BASE + "/agent/iacm/" + orderNo);
        // The insured is stored with idType 01, while the notice sends idType 1 with the same name
        // and idNo.
        jdbc.update("insert into apis_busi_uw_insured(order_no, uw_id, name, id_type, id_no, status, deleted) values (?, ?, '李四', '01', ?, '4', 0)",
                orderNo, uwId, idNo);
    }

    /** Posts the supplier ZZ's decision "1" on the insured, its body DES-encrypted and its head signed with the given password. */
    JSONObject zzNotice(String orderNo, String idNo, String password) {
        // The ZZ support row is reset on each call with password zz-pwd and DES secret zzsecret.
        jdbc.update("delete from apis_busi_uw_support where support_code = 'ZZ'");
        jdbc.update("insert into apis_busi_uw_support(support_code, account, password, secret, deleted) values ('ZZ', 'zz', 'zz-pwd', 'zzsecret', 0)");
        String body = "{\"reqOrderNo\":\"" + orderNo + "\",\"insuredList\":[{\"name\":\"李四\",\"idType\":\"1\",\"idNo\":\"" + idNo + "\","
                + "\"uwRsReason\":\"体检正常\",\"uwResultList\":[{\"uwResultCode\":\"1\"}]}]}";
        // A fixed reqTime keeps the signature reproducible: key = md5("zz" + password + reqTime),
        // so only the password argument changes it.
        String reqTime = "20300101120000";
        // The body JSON is DES-encrypted with the support row's secret and embedded as a quoted
        // string in the request.
        String zzRequest = "{\"head\":{\"account\":\"zz\",\"key\":\"" + SecureUtil.md5("zz" + password + reqTime) + "\",\"reqTime\":\"" + reqTime
                + "\",\"businessType\":\"1004\",\"version\":\"v1\"},\"body\":\"" + new DesUtils("zzsecret").encrypt(body) + "\"}";
        // The zhiZhenManUnderwriteResult header is sent as ZZ_USER instead of the base-class user.
        return call("/insure/manUnderwriteResultFromZz", header("zhiZhenManUnderwriteResult").replace(USER, ZZ_USER), "zzRequest", zzRequest);
    }

    @Test
    void groupBudgetPricesTheAddedEmployeeAndStoresTheBudget() {
        String policyNo = newNo("GB");
        String orderNo = newNo("BO");
        // Group budget posts under the quotePriceServiceRequest key but answers in
        // endorseServiceResponse.
        JSONObject reply = call("/insure/groupBudget", account("groupBudget"), "quotePriceServiceRequest", groupChange(policyNo, orderNo));
        JSONObject main = reply.getJSONObject("result").getJSONObject("endorseServiceResponse").getJSONObject("responseBody")
                .getJSONObject("endorseApply").getJSONObject("main");
        assertEquals(policyNo, main.getString("applyNo"), reply.toJSONString());
        // The change premium of 120 equals the basePremium of the one added employee.
        assertEquals(120.0, main.getDoubleValue("chgSumPremium"));
        assertEquals(orderNo, main.getString("orderId"));
        // MySQL FORMAT(x, 2) renders 120 as 120.00, so the row must read status 1, async flag N
        // and premium 120.00 joined by '|'.
        assertEquals("1|N|120.00", jdbc.queryForObject("select concat(status, '|', async_flag, '|', format(sum_premium_chg, 2))"
                + " from apis_busi_budget_request where business_key = ? and policy_no = ?", String.class, orderNo, policyNo));
        JSONArray sent = sentTo("/core/correctQuotePrice");
        // A budget quotes the change with isPrePrice Y.
        assertEquals("Y", sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getJSONObject("main").getString("isPrePrice"));
    }

    @Test
    void groupCorrectConfirmsTheQuotedEndorsement() {
        String policyNo = newNo("GC");
        String orderNo = newNo("CO");
        JSONObject reply = call("/insure/groupCorrect", account("groupCorrect"), "quotePriceServiceRequest", groupChange(policyNo, orderNo));
        JSONObject main = reply.getJSONObject("result").getJSONObject("endorseServiceResponse").getJSONObject("responseBody")
                .getJSONObject("endorseApply").getJSONObject("main");
        // The confirmed group correction reports policyStatus 70.
        assertEquals("70", main.getString("policyStatus"), reply.toJSONString());
        assertEquals(120.0, main.getDoubleValue("chgSumPremium"));
        JSONArray quoted = sentTo("/core/correctQuotePrice");
        assertEquals(policyNo, quoted.getJSONObject(quoted.size() - 1).getJSONObject("requestBody").getJSONObject("main").getString("policyNo"));
        JSONArray sent = sentTo("/core/policyConfirm");
        JSONObject confirm = sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody");
        // The confirm is sent with businessType E and the endorsement's applyNo as businessNo.
        assertEquals("E", confirm.getString("businessType"));
        assertEquals(main.getString("applyNo"), confirm.getString("businessNo"));
        // The applyNo starts with A, unlike the policy number it was created for.
        assertTrue(main.getString("applyNo").startsWith("A"));
    }

    /** A group change adding one employee of base premium 120 to the policy (of one year from today, as the stand-in core holds it). */
    static String groupChange(String policyNo, String orderNo) {
        // The policy runs from today at 000000 to one year later minus one day at 235959; for
        // example day(0, 0) is today and day(1, -1) is the day before the same date next year.
        return "{\"requestBody\":{\"quotePrice\":{\"main\":{\"policyNo\":\"" + policyNo + "\",\"orderNo\":\"" + orderNo + "\","
                + "\"startDate\":\"" + day(0, 0) + "000000\",\"endDate\":\"" + day(1, -1) + "235959\"},\"itemEmployeeDTOS\":[{\"insuredName\":\"王五\","
                + "\"identifyNumber\":\"110101199006220011\",\"planCode\":\"IA-CM-EMP\",\"operatorType\":\"A\",\"validDate\":\"2030-07-01\",\"basePremium\":120}]}}}";
    }

    @Test
    void generalCorrectQuotesTheNewApplicantDetailsAndConfirmsTheEndorsement() {
        String policyNo = newNo("GE");
        // The last four characters of the policy number make the applicant's name unique to each
        // run.
        String holder = "投保人" + policyNo.substring(policyNo.length() - 4);
        // Every GGE% product is removed before this run's G + policyNo product is inserted.
        jdbc.update("delete from apis_pfp_ration_main where ration_code like 'GGE%'");
        jdbc.update("insert into apis_pfp_ration_main(ration_code, ration_name, ration_flag, valid_status, deleted) values (?, '批改商品', '2', 1, 0)", "G" + policyNo);
        JSONObject reply = call("/insure/generalCorrect", account("generalCorrect"), "endorsePriceServiceRequest",
                "{\"requestBody\":{\"main\":{\"policyNo\":\"" + policyNo + "\",\"reason\":\"投保人换号\",\"associatePersons\":{\"appliClient\":[{\"serialNo\":1,"
                        + "\"orignInsuredIdyNo\":\"110101199006220011\",\"orignInsuredNam\":\"" + holder + "\",\"mobile\":\"13900000000\"}]}}}}");
        JSONObject body = reply.getJSONObject("result").getJSONObject("generalCorrectReResponse").getJSONObject("responseBody");
        assertEquals("70", body.getString("policyStatus"), reply.toJSONString());
        JSONArray quoted = sentTo("/core/correctQuotePrice");
        JSONObject main = quoted.getJSONObject(quoted.size() - 1).getJSONObject("requestBody").getJSONObject("main");
        assertEquals(policyNo, main.getString("policyNo"));
        JSONObject appli = main.getJSONObject("associatePersons").getJSONArray("appliClient").getJSONObject(0);
        // The name and mobile sent to the core are taken from orignInsuredNam and mobile of the
        // request.
        assertEquals(holder + "|13900000000", appli.getString("insuredName") + "|" + appli.getString("mobile"));
        JSONArray sent = sentTo("/core/policyConfirm");
        assertEquals(body.getString("applyNo"), sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getString("businessNo"));
    }

    @Test
    void correctCancelsThePolicyWithItsRefundAndRecordsTheCorrection() {
        String policyNo = newNo("CP");
        // the stand-in policy is paid at once and already in force: the account must allow surrender after the start
        jdbc.update("delete from apis_channel_configs where user_code = ? and config_code = 'backendor'", CM_USER);
        jdbc.update("insert into apis_channel_configs(user_code, config_code, config_value, deleted) values (?, 'backendor', '1', 0)", CM_USER);
        // The cancellation date is today at 120000, after the policy has started.
        JSONObject reply = call("/insure/correct", account("correct"), "endorseServiceRequest",
                "{\"requestBody\":{\"main\":{\"policyNo\":\"" + policyNo + "\",\"endorseDate\":\"" + day(0, 0) + "120000\"}}}");
        JSONObject main = reply.getJSONObject("result").getJSONObject("endorseServiceResponse").getJSONObject("responseBody")
                .getJSONObject("endorseApply").getJSONObject("main");
        // Cancellation comes back as endorseType 01.
        assertEquals("01", main.getString("endorseType"), reply.toJSONString());
        double refund = main.getDoubleValue("chgSumPremium");
        // The exact refund depends on the days left in the policy, so only its range between 0 and
        // 100, both excluded, is checked.
        assertTrue(refund > 0 && refund < 100, reply.toJSONString());
        JSONArray quoted = sentTo("/core/correctQuotePrice");
        // The core receives the refund as a negative change; for example a reply of 37.5 means
        // sumPremiumChg is -37.5.
        assertEquals(-refund, quoted.getJSONObject(quoted.size() - 1).getJSONObject("requestBody").getJSONObject("main").getDoubleValue("sumPremiumChg"));
        JSONArray sent = sentTo("/core/policyConfirm");
        assertEquals(main.getString("applyNo"), sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getString("businessNo"));
        // Both sides use two decimals, so a refund of 37.5 must show as 1|01|37.50 in the
        // correction row.
        assertEquals("1|01|" + String.format("%.2f", refund), jdbc.queryForObject("select concat(status, '|', endorse_type, '|', format(refund_premium, 2))"
                + " from apis_busi_correct_order where policy_no = ?", String.class, policyNo));
        // the core answers the correction it quoted: by its number, and in the account's list of the policy's surrenders
        JSONObject query = call("/insure/correctQuery", account("correctQuery"), "endorseQueryServiceRequest",
                "{\"requestBody\":{\"endorseNo\":\"" + main.getString("endorseNo") + "\"}}");
        assertEquals(policyNo, query.getJSONObject("result").getJSONObject("endorseQueryResponse").getJSONObject("responseBody")
                .getJSONObject("main").getString("policyNo"), query.toJSONString());
        // The list is requested with endorseType C for the policy under the correctListQuery
        // header type.
        JSONObject list = call("/insure/endorseList", account("correctListQuery"), "endorseListQueryServiceRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"endorseType\":\"C\"}}");
        JSONObject listed = list.getJSONObject("result").getJSONObject("endorseListQueryResponse").getJSONObject("responseBody")
                .getJSONArray("endorseList").getJSONObject(0);
        assertEquals(main.getString("applyNo"), listed.getString("applyNo"), list.toJSONString());
        // The listed surrender must be marked as needing a refund.
        assertEquals("Y", listed.getString("needRefund"));
    }

    static final String CM_USER = "IA_CM_USER";

    /** The correction tests' own channel account (in the table and in the Redis cache) and a header of it. */
    String account(String type) {
        // The account row is replaced on every call with channel BA100465, operator OP001,
        // com_code 3200 and valid_status 1.
        jdbc.update("delete from apis_channel_user where user_code = ?", CM_USER);
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, operate_code, com_code, deleted, valid_status)"
                + " values (?, ?, 'BA100465', 'OP001', '3200', 0, '1')", CM_USER, CM_USER);
        // The Redis hash repeats the table's name, com_code and operate_code, so both sources hold
        // the same values for the account.
        redis.opsForHash().put("channel:user:" + CM_USER, "user_name", CM_USER);
        redis.opsForHash().put("channel:user:" + CM_USER, "com_code", "3200");
        redis.opsForHash().put("channel:user:" + CM_USER, "operate_code", "OP001");
        // Swaps the base-class USER in the header for CM_USER, so the request runs as this
        // account.
        return header(type).replace(USER, CM_USER);
    }

    /** The day so many years and days from today, as yyyyMMdd. */
    static String day(int years, int days) {
        // BASIC_ISO_DATE gives yyyyMMdd, and the years are added before the days, so day(1, -1) is
        // one year ahead and then one day back.
        return LocalDate.now().plusYears(years).plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE);
    }
}
