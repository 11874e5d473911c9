/*
 * Tests the policy query routes under the shared USER account, which is reset into channel
 * BA100465 before each test. Some tests query numbers the core answers directly. Others first take
 * a quote through quotedPolicy and then query the number it returns. Each test checks the reply's
 * appCode and body, and some also check the last message sentTo recorded for the core path.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Policy queries: /insure/policyDetail, /insure/policyList, /insure/insuredListQuery. */
class PolicyQueryRoutesTest extends RoutesTestBase {

    @BeforeEach
    void channelAccount() {
        // USER is a fixed code shared with other tests, so its row is deleted before the insert to
        // leave exactly one row with this channel.
        jdbc.update("delete from apis_channel_user where user_code = ?", USER);
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, deleted, valid_status) values (?, ?, 'BA100465', 0, '1')",
                USER, USER);
    }

    @Test
    void policyDetailAsksCoreWithinTheAccountsChannel() {
        String policyNo = newNo("PD");
        JSONObject reply = call("/insure/policyDetail", header("policyDetail"), "policyDetailServiceRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"isStatusQueryFlag\":\"Y\"}}");
        JSONObject detail = reply.getJSONObject("result").getJSONObject("policyDetailResponse");
        // appCode 0000 is the success code of these query replies; the empty-result case below
        // answers 0007 instead.
        assertEquals("0000", detail.getJSONObject("responseHead").getString("appCode"), reply.toJSONString());
        assertEquals(policyNo, detail.getJSONObject("responseBody").getJSONObject("policy").getJSONObject("main").getString("policyNo"));
        // the query scope comes from the channel user row: channel code as business nature, the user as operator
        JSONArray sent = sentTo("/core/policyDetail");
        JSONObject body = sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody");
        assertEquals(policyNo, body.getString("policyNo"));
        assertEquals("BA100465", body.getString("businessNature2"));
        assertEquals(USER, body.getString("operateCode"));
    }

    /** Quotes an order of these insureds (100 each) the channel collects for (jfeeFlag 1) at the account's default step: the core confirms it. */
    private String quotedPolicy(String... insuredIds) {
        // Builds the quote from quoteBody for the first id, then sets the totals to match the
        // count: for three ids, sumPremium becomes 300.00, sumQuantity 3, and jfeeFlag 1 is added.
        seedPlan();
        String quote = quoteBody(newNo("QP"), insuredIds[0]).replace("\"sumPremium\":\"100.00\",\"sumQuantity\":\"1\"",
                "\"sumPremium\":\"" + insuredIds.length * 100 + ".00\",\"sumQuantity\":\"" + insuredIds.length + "\",\"jfeeFlag\":\"1\"");
        // Cuts the first insured's block out of the quote, from its insuredIDCache key up to the
        // closing brackets of the insured list.
        String insured = quote.substring(quote.indexOf("{\"insuredIDCache\""), quote.lastIndexOf("]}}}}"));
        StringBuilder more = new StringBuilder();
        // Each further id gets a copy of that block with the id replaced and every value that is
        // exactly "1" replaced by i+1, so the second copy gets "2" and the third "3".
        for (int i = 1; i < insuredIds.length; i++) {
            more.append(',').append(insured.replace(insuredIds[0], insuredIds[i]).replace("\"1\"", "\"" + (i + 1) + "\""));
        }
        // The copies are placed right after the original block, inside the same list.
        JSONObject reply = call("/insure/quotePrice", header("quotePrice"), "quotePriceServiceRequest", quote.replace(insured, insured + more));
        JSONObject body = reply.getJSONObject("result").getJSONObject("quotePriceServiceResponse").getJSONObject("responseBody");
        // Status 60 is required before the number is handed back; any other value fails with the
        // whole reply.
        assertEquals("60", body.getString("policyStatus"), reply.toJSONString());
        return body.getString("businessNo");
    }

    @Test
    void quotedPolicyIsActivatedUnderTheNumberAssignedToItsProposal() {
        // The quote's businessNo is what the activation uses.
        String policyNo = quotedPolicy("110101195708290016");
        JSONObject reply = call("/insure/policyActivate", header("policyActivate"), "policyActivateServiceRequest",
                "{\"requestBody\":{\"businessNo\":\"" + policyNo + "\",\"premium\":100,\"payTime\":\"20300101120000\"}}");
        JSONObject body = reply.getJSONObject("result").getJSONObject("policyActivateResponse").getJSONObject("responseBody");
        assertEquals("70", body.getString("policyStatus"), reply.toJSONString());
        assertEquals("04", jdbc.queryForObject("select status from apis_busi_channel_order where policy_no = ?", String.class, policyNo));
    }

    @Test
    void policyListListsThePolicyConfirmedForTheAccount() {
        String policyNo = quotedPolicy("110101195708290016");
        JSONObject reply = call("/insure/policyList", header("policyList"), "policyListServiceRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"pageIndex\":1,\"pageSize\":10}}");
        JSONObject list = reply.getJSONObject("result").getJSONObject("policyListQueryResponse");
        assertEquals("0000", list.getJSONObject("responseHead").getString("appCode"), reply.toJSONString());
        JSONObject policy = list.getJSONObject("responseBody").getJSONArray("policyList").getJSONObject(0);
        assertEquals(policyNo, policy.getString("policyNo"));
        assertEquals(GOODS, policy.getString("goodsCode"));
        assertEquals("110101195708290016", policy.getJSONArray("insuredList").getJSONObject(0).getString("identifyNumber"));
    }

    @Test
    void insuredListQueryAndPolicyDetailAnswerTheInsuredsOfTheConfirmedPolicy() {
        // Three insureds and page 2 of size 2: sumCount stays 3 while the page holds only the
        // third one, the id ending 037.
        String policyNo = quotedPolicy("110101198001010010", "110101198001010029", "110101198001010037");
        JSONObject reply = call("/insure/insuredListQuery", header("insuredListQuery"), "insuredIdvListQueryRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"pageIndex\":2,\"pageSize\":2}}");
        JSONObject body = reply.getJSONObject("result").getJSONObject("insuredIdvListQueryResponse").getJSONObject("responseBody");
        assertEquals(3, body.getIntValue("sumCount"), reply.toJSONString());
        assertEquals(1, body.getJSONArray("employeeList").size());
        assertEquals("110101198001010037", body.getJSONArray("employeeList").getJSONObject(0).getString("identifyNumber"));
        // The detail of the same policy lists all three insureds in its first item, without any
        // paging.
        JSONObject detail = call("/insure/policyDetail", header("policyDetail"), "policyDetailServiceRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\"}}");
        assertEquals(3, detail.getJSONObject("result").getJSONObject("policyDetailResponse").getJSONObject("responseBody").getJSONObject("policy")
                .getJSONObject("coverage").getJSONArray("itemList").getJSONObject(0).getJSONArray("insuredIdvList").size(), detail.toJSONString());
    }

    @Test
    void policyListWithoutRowsAnswersNoRecords() {
        // A new number matches no stored row, so the list answers 0007 with count 0.
        JSONObject reply = call("/insure/policyList", header("policyList"), "policyListServiceRequest",
                "{\"requestBody\":{\"policyNo\":\"" + newNo("PL") + "\",\"pageIndex\":1,\"pageSize\":10}}");
        JSONObject list = reply.getJSONObject("result").getJSONObject("policyListQueryResponse");
        assertEquals("0007", list.getJSONObject("responseHead").getString("appCode"), reply.toJSONString());
        assertEquals(0, list.getJSONObject("responseBody").getIntValue("count"));
    }

    @Test
    void insuredListQueryGoesToCoreAsEcif() {
        String policyNo = newNo("IL");
        JSONObject reply = call("/insure/insuredListQuery", header("insuredListQuery"), "insuredIdvListQueryRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"pageIndex\":1,\"pageSize\":10}}");
        JSONObject answer = reply.getJSONObject("result").getJSONObject("insuredIdvListQueryResponse");
        assertEquals("0000", answer.getJSONObject("responseHead").getString("appCode"), reply.toJSONString());
        JSONArray sent = sentTo("/core/insuredIdvListQuery");
        // The core request goes out with consumerID ECIF in its head.
        assertEquals("ECIF", sent.getJSONObject(sent.size() - 1).getJSONObject("requestHead").getString("consumerID"));
        assertEquals(policyNo, sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getString("policyNo"));
        // the core answers the insureds of the policy asked
        JSONObject body = answer.getJSONObject("responseBody");
        assertEquals(policyNo, body.getString("policyNo"));
        assertEquals(1, body.getIntValue("sumCount"));
        // The insured name the core returns is built from the last four characters of the policy
        // number.
        assertEquals("被保险人" + policyNo.substring(policyNo.length() - 4), body.getJSONArray("employeeList").getJSONObject(0).getString("insuredName"));
    }

    @Test
    void policyDetailWithoutPolicyNumberGetsItsErrorReply() {
        // An empty policyNo counts as missing, and the check gives ERR_N51000 with its message.
        JSONObject reply = call("/insure/policyDetail", header("policyDetail"), "policyDetailServiceRequest",
                "{\"requestBody\":{\"policyNo\":\"\"}}");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals("ERR_N51000", reply.getString("code"), reply.toJSONString());
        assertEquals("保单详情查询:[保险单号] 不能为空", reply.getString("message"));
    }
}
