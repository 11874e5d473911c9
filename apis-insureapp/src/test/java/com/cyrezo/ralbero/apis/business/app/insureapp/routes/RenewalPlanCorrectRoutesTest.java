/*
 * Runs six renewal, quotation and correction routes under a second channel account, IA_RPC_USER of
 * channel CH-RPC, whose plan is priced by the day according to insured type. Before every test,
 * seed rebuilds that account, its product and risk mapping, the cross-channel renewal switch, the
 * goods and plan rows with their kinds and day-rate factors, and the renewal row. Tests post with
 * head so that this account is the caller, then check the route's reply and, through last, the
 * body the route forwarded to the core paths.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Renewal, plan quotation and correction routes: /insure/renewalQueryRapid, /insure/renewalPolicyQuery,
 * /insure/planQuotationQuery, /insure/policyCorrect (policy period shift), /insure/generalCorrectCalculate,
 * /insure/groupCorrectUnderWrite. The core stand-in's policy detail is a one-year class 07 policy from the start
 * of today at 100.00, of the plan named after an "@" in the number, covering one adult born 1990-06-22.
 */
class RenewalPlanCorrectRoutesTest extends RoutesTestBase {

    /**
     * This class's own account, channel, goods and plan codes, kept apart from RoutesTestBase's
     * USER, GOODS and PLAN so the two seeds do not overwrite each other's rows.
     */
    static final String RPC_USER = "IA_RPC_USER";
    static final String CHANNEL = "CH-RPC";
    static final String RPC_GOODS = "IA-RPC-GOODS";
    static final String RPC_PLAN = "IA-RPC-PLAN";
    /**
     * Same pattern as the request dates, so formatted LocalDateTime values drop straight into a
     * body.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** The account and its channel; a renewable accident plan (main + goods, renewable up to 366 days ahead) of
     * risk P070002 sold by the channel, priced by the day at 1.00 an adult, 0.50 a child, 2.00 an elder and 0.40
     * an insured of type 20. */
    @BeforeEach
    void seed() {
        // Each insert is preceded by a delete on the same key, so rows left by earlier runs are
        // replaced rather than duplicated.
        jdbc.update("delete from apis_channel_user where user_code = ?", RPC_USER);
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, deleted, valid_status) values (?, ?, ?, 0, '1')",
                RPC_USER, RPC_USER, CHANNEL);
        jdbc.update("delete from apis_channel_product where channel_code = ?", CHANNEL);
        jdbc.update("insert into apis_channel_product(channel_code, product_code, plan_code, deleted) values (?, 'P070002', ?, 0)", CHANNEL, RPC_GOODS);
        // Maps the channel's risk value 593 onto product P070002, the product of the seeded goods.
        jdbc.update("delete from apis_channel_code where code = 'riskType' and channel_value = '593'");
        jdbc.update("insert into apis_channel_code(code, channel_value, value, deleted) values ('riskType', '593', 'P070002', 0)");
        jdbc.update("delete from apis_channel_configs where user_code = ? and config_code = 'CrossChannelRenewalConfig'", RPC_USER);
        jdbc.update("insert into apis_channel_configs(user_code, config_code, config_value, deleted) values (?, 'CrossChannelRenewalConfig', '1', 0)", RPC_USER);
        // Kind and factor rows are removed before the ration_main rows they name.
        jdbc.update("delete from apis_pfp_ration_clause_kind_factory where ration_code = ?", RPC_GOODS);
        jdbc.update("delete from apis_pfp_ration_kind where ration_code = ?", RPC_GOODS);
        jdbc.update("delete from apis_pfp_ration_main where ration_code in (?, ?)", RPC_GOODS, RPC_PLAN);
        String ration = "insert into apis_pfp_ration_main(ration_code, ration_name, product_code, product_name, ration_flag, relate_ration_code,"
                + " valid_status, deleted, class_code, customer_type, ration_version, ration_type, ration_rate_type, valid_date, invalid_date,"
                + " payment_type, appli_relation, age_min, age_max, is_support_renew, outwithBefore_renewalDays)"
                + " values (?, ?, 'P070002', '测试险种', ?, ?, 1, 0, '07', 1, 1, '1', '02', '2020-01-01', '2099-12-31', '01', '01', '0', '80', 'Y', '366')";
        // The goods row (ration_flag 2) points at the plan row (ration_flag 1) through
        // relate_ration_code; the plan row relates to nothing.
        jdbc.update(ration, RPC_GOODS, "续保测试商品", "2", RPC_PLAN);
        jdbc.update(ration, RPC_PLAN, "续保测试方案", "1", null);
        // queryForObject needs exactly one goods row here, which the delete above ensures.
        Long rationId = jdbc.queryForObject("select id from apis_pfp_ration_main where ration_code = ?", Long.class, RPC_GOODS);
        jdbc.update("insert into apis_pfp_ration_kind(ration_id, ration_code, ration_version, valid_status, deleted, clause_code,"
                + " kind_code, kind_name, amount, premium, rate, calculate_ind) values (?, ?, 1, 1, 0, 'C01', 'K01', '意外身故', 100000, 100, 1, 1)",
                rationId, RPC_GOODS);
        // One day-rate factor per insured type, valid from day 1 to 366, with config 2; at 1.00 a
        // day, 10 days for an adult come to 10.00.
        for (String[] f : new String[][]{{"1", "1.00"}, {"2", "0.50"}, {"3", "2.00"}, {"20", "0.40"}}) {
            jdbc.update("insert into apis_pfp_ration_clause_kind_factory(ration_id, ration_code, ration_version, valid_status, deleted,"
                    + " clause_code, kind_code, gd_insured_type, gd_start_day, gd_end_day, gd_base_premium, gd_premium_config)"
                    + " values (?, ?, 1, 1, 0, 'C01', 1, ?, 1, 366, ?, '2')", rationId, RPC_GOODS, f[0], f[1]);
        }
        jdbc.update("delete from apis_busi_renewal where goodsCode = ?", RPC_GOODS);
        // inSeciInsuDefUpgGosCods is given the goods code itself.
        jdbc.update("insert into apis_busi_renewal(goodsCode, goodsCName, renewalFlag, requiredNoticeFlag, inSeciInsuDefUpgGosCods, deleted)"
                + " values (?, '续保测试商品', '1', 'N', ?, 0)", RPC_GOODS, RPC_GOODS);
    }

    /**
     * Swaps USER for RPC_USER in the standard header. channelCode stays BA100465, yet the renewal
     * query below reaches the core with CH-RPC, the account's own channel.
     */
    static String head(String type) {
        return header(type).replace(USER, RPC_USER);
    }

    /**
     * Newest body sent to a path; with nothing recorded, the lookup at index -1 throws.
     */
    static JSONObject last(String path) {
        JSONArray sent = sentTo(path);
        return sent.getJSONObject(sent.size() - 1);
    }

    @Test
    void renewalQueryRapidFindsTheRenewablePlanOfThePolicy() {
        // The @ suffix names the goods whose detail the core returns, making the policy one of
        // this renewable plan.
        String policyNo = newNo("RR") + "@" + RPC_GOODS;
        JSONObject reply = call("/insure/renewalQueryRapid", head("renewalQueryRapid"), "policyDetailServiceRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject detail = reply.getJSONObject("result").getJSONObject("policyDetailResponse");
        assertEquals("0000", detail.getJSONObject("responseHead").getString("appCode"));
        assertEquals("Y", detail.getJSONObject("responseBody").getJSONObject("policy").getJSONObject("renewal").getString("renewableFlag"));
        // The full number, suffix included, is passed on to the core unchanged.
        assertEquals(policyNo, last("/core/renewablePolicyListQuery").getJSONObject("requestBody").getString("policyNo"));
    }

    @Test
    void renewalPolicyQueryAsksCoreForTheAccountsRenewalsOfTheDay() {
        // renewalDate is a full timestamp, but only its day is forwarded, as yyyy-MM-dd, and the
        // reply ends that day at 23:59:59.
        JSONObject reply = call("/insure/renewalPolicyQuery", head("renewalPolicyQuery"), "renewalPolicyQueryRequest",
                "{\"requestBody\":{\"renewalDate\":\"20301225120000\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject response = reply.getJSONObject("result").getJSONObject("renewalPolicyQueryResponse");
        assertEquals("0000", response.getJSONObject("responseHead").getString("appCode"));
        JSONObject renewal = response.getJSONObject("responseBody").getJSONArray("renewalList").getJSONObject(0);
        // The operator in the returned renewal is the header's account.
        assertEquals(RPC_USER, renewal.getString("operatorCode"));
        assertEquals("2030-12-25 23:59:59", renewal.getString("endDateStr"));
        JSONObject sent = last("/core/renewalPolicyQuery").getJSONObject("requestBody");
        assertEquals("2030-12-25", sent.getString("renewalDate"));
        assertEquals(CHANNEL, sent.getString("channelCode"));
        // The route asks the core for pages of 50.
        assertEquals(50, sent.getIntValue("pageSize"));
    }

    @Test
    void planQuotationQueryPricesEachAgeGroupForThePeriod() {
        JSONObject reply = call("/insure/planQuotationQuery", head("planQuotationQuery"), "planQuotationQueryServiceRequest",
                "{\"requestBody\":{\"planCode\":\"" + RPC_GOODS + "\",\"startDate\":\"20300101000000\",\"endDate\":\"20300110235959\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("planQuoatationResponse").getJSONObject("planQuoatationResponseDTO");
        // 1 to 10 January: 9 days between the dates, plus one as the times of day differ; by the day
        assertEquals(10.0, body.getDoubleValue("aduPrem"));
        // The same 10 days at 0.50 for a child and at 2.00 for an elder.
        assertEquals(5.0, body.getDoubleValue("chdPrem"));
        assertEquals(20.0, body.getDoubleValue("eldPrem"));
    }

    @Test
    void planQuotationQueryWithoutPlanCodeGetsItsErrorReply() {
        JSONObject reply = call("/insure/planQuotationQuery", head("planQuotationQuery"), "planQuotationQueryServiceRequest",
                "{\"requestBody\":{\"startDate\":\"20300101000000\",\"endDate\":\"20300110235959\"}}");
        assertFalse(reply.getBooleanValue("success"));
        // ERR_N30013 is the null-value code this route returns when planCode is absent.
        assertEquals(ErrorNullValueCodeEnum.ERR_N30013.getKey(), reply.getString("code"), reply.toJSONString());
    }

    @Test
    void policyCorrectWithNewDatesShiftsThePolicyPeriodThroughCore() {
        String policyNo = newNo("PV") + "@" + RPC_GOODS;
        // Starts two days ahead with nanoseconds dropped; the end falls one second short of 365
        // days later.
        LocalDateTime start = LocalDateTime.now().plusDays(2).withNano(0);
        JSONObject reply = call("/insure/policyCorrect", head("policyCorrect"), "endorsePriceServiceRequest",
                "{\"requestBody\":{\"main\":{\"policyNo\":\"" + policyNo + "\",\"startDate\":\"" + start.format(TIME) + "\",\"endDate\":\""
                        + start.plusDays(365).minusSeconds(1).format(TIME) + "\",\"reason\":\"保期平移\",\"associatePersons\":{}}}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("policyValidityCorrectResponse").getJSONObject("responseBody");
        assertEquals("70", body.getString("policyStatus"));
        JSONObject quoted = last("/core/correctQuotePrice").getJSONObject("requestBody").getJSONObject("main");
        assertEquals(policyNo, quoted.getString("policyNo"));
        // The period shift is quoted to the core as endorsement type 10; the group route below
        // uses 08.
        assertEquals("10", quoted.getString("endorseType"));
        JSONObject confirmed = last("/core/policyConfirm").getJSONObject("requestBody");
        // Confirmation uses the reply's applyNo as its business number, with type E.
        assertEquals(body.getString("applyNo"), confirmed.getString("businessNo"));
        assertEquals("E", confirmed.getString("businessType"));
    }

    @Test
    void generalCorrectCalculateRepricesThePolicyAgainstItsPremium() {
        String policyNo = newNo("GC") + "@" + RPC_GOODS;
        JSONObject reply = call("/insure/generalCorrectCalculate", head("generalCorrectCalculate"), "endorsePriceServiceRequest",
                "{\"requestBody\":{\"main\":{\"policyNo\":\"" + policyNo + "\",\"associatePersons\":{}}}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("generalCorrectReResponse").getJSONObject("responseBody");
        // one type-20 insured for 365 days at 0.40 a day = 146.00, against the 100.00 paid
        assertEquals(46.0, body.getDoubleValue("premiumChange"));
        // The reply echoes the full number, suffix included.
        assertEquals(policyNo, body.getString("policyNo"));
    }

    @Test
    void groupCorrectUnderWriteNumbersTheAddedInsuredsAndAnswersCoresPrice() {
        String policyNo = newNo("GU");
        // Template for one insured: the second %s is either empty or a serialNo member with its
        // trailing comma.
        String insured = "{\"operatorType\":\"%s\",%s\"insuredName\":\"%s\",\"identifyType\":\"01\",\"identifyNumber\":\"%s\"}";
        // Two added insureds (A) without serial numbers, around one removed insured (D) that
        // carries serial 7.
        JSONObject reply = call("/insure/groupCorrectUnderWrite", head("groupCorrectUnderWrite"), "endorsePriceServiceRequest",
                "{\"requestBody\":{\"main\":{\"policyNo\":\"" + policyNo + "\",\"startDate\":\"20300101000000\",\"endDate\":\"20301231235959\"},"
                        + "\"groupPlanList\":[{\"planCode\":\"" + RPC_GOODS + "\",\"insuredIdvList\":["
                        + String.format(insured, "A", "", "甲", "110101199006220011") + ","
                        + String.format(insured, "D", "\"serialNo\":7,", "乙", "110101198501010012") + ","
                        + String.format(insured, "A", "", "丙", "110101197001010013") + "]}]}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("groupCorrectUnderWriteResponse").getJSONObject("responseBody");
        // The total of 100 is the price passed back from the core's answer.
        assertEquals(100.0, body.getDoubleValue("totalPremium"));
        assertEquals(3, body.getJSONArray("insuredPremiumList").size());
        JSONObject main = last("/core/correctQuotePrice").getJSONObject("requestBody").getJSONObject("main");
        assertEquals("08", main.getString("endorseType"));
        JSONArray persons = main.getJSONObject("teamPersons").getJSONArray("insuredidvList");
        // The added insureds are numbered 1 and 2 in list order while the removed one keeps 7,
        // giving 1,7,2.
        assertEquals("1,7,2", persons.getJSONObject(0).getString("serialNo") + "," + persons.getJSONObject(1).getString("serialNo")
                + "," + persons.getJSONObject(2).getString("serialNo"));
    }

    @Test
    void groupCorrectUnderWriteRefusesAChangedInsuredWithoutSerialNumber() {
        // Operator type C changes an existing insured and so needs a serialNo; leaving it out
        // gives ERR_C10507.
        JSONObject reply = call("/insure/groupCorrectUnderWrite", head("groupCorrectUnderWrite"), "endorsePriceServiceRequest",
                "{\"requestBody\":{\"main\":{\"policyNo\":\"" + newNo("GU") + "\"},\"groupPlanList\":[{\"planCode\":\"" + RPC_GOODS
                        + "\",\"insuredIdvList\":[{\"operatorType\":\"C\",\"insuredName\":\"甲\"}]}]}}");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals(ChannelErrorCodeEnum.ERR_C10507.getKey(), reply.getString("code"), reply.toJSONString());
    }
}
