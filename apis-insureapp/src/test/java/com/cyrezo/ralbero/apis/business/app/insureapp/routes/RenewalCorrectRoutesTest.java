/*
 * Checks the renewal and correction routes mostly at their edges. In one forwarding case the route
 * passes the policy number to /core/renewablePolicyListQuery and returns the core's answer. Four
 * cases with empty or unmatched input end in the no-record appCode 0007 or an error code. Nothing
 * is seeded, so the query tests rely on freshly generated numbers having no rows.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import org.junit.jupiter.api.Test;

/** Renewals (/insure/renewablePolicyListQuery, /insure/renewalQuery) and corrections (/insure/correctQuery, endorseList, generalCorrect). */
class RenewalCorrectRoutesTest extends RoutesTestBase {

    @Test
    void renewablePolicyListQueryPassesCoresAnswerUnderANewBusinessKey() {
        String policyNo = newNo("RN");
        JSONObject reply = call("/insure/renewablePolicyListQuery", header("renewablePolicyListQuery"), "renewablePolicyListQueryRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\"}}");
        JSONObject result = reply.getJSONObject("result");
        assertEquals("0000", result.getJSONObject("renewablePolicyListQueryResponse").getJSONObject("responseHead").getString("appCode"),
                reply.toJSONString());
        // header() sends a dashed 36-character UUID as businessKey; a 32-character lowercase hex
        // key in the reply shows the route put a new one in its place.
        assertTrue(result.getJSONObject("header").getString("businessKey").matches("[0-9a-f]{32}"));
        JSONArray sent = sentTo("/core/renewablePolicyListQuery");
        assertEquals(policyNo, sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getString("policyNo"));
    }

    @Test
    void renewalQueryWithoutQueryBodyGetsItsErrorReply() {
        // An empty object as the request field leaves out requestBody altogether.
        JSONObject reply = call("/insure/renewalQuery", header("renewalQuery"), "policyDetailServiceRequest", "{}");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals(ErrorNullValueCodeEnum.ERR_N00001.getKey(), reply.getString("code"), reply.toJSONString());
    }

    @Test
    void correctQueryOfAnEndorsementNeverQuotedAnswersNoRecord() {
        JSONObject reply = call("/insure/correctQuery", header("correctQuery"), "endorseQueryServiceRequest",
                "{\"requestBody\":{\"endorseNo\":\"" + newNo("E") + "\"}}");
        // A missing record is not an outer failure: success stays true and the 0007 appCode sits
        // in the response head.
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject head = reply.getJSONObject("result").getJSONObject("endorseQueryResponse").getJSONObject("responseHead");
        assertEquals("0007", head.getString("appCode"));
        assertEquals("没有查询出记录", head.getString("appMessage"));
    }

    @Test
    void endorseListWithoutRowsAnswersNoRecords() {
        // This route is called with the header type correctListQuery rather than its own path
        // name.
        JSONObject reply = call("/insure/endorseList", header("correctListQuery"), "endorseListQueryServiceRequest",
                "{\"requestBody\":{\"policyNo\":\"" + newNo("EL") + "\"}}");
        assertEquals("0007", reply.getJSONObject("result").getJSONObject("endorseListQueryResponse")
                .getJSONObject("responseHead").getString("appCode"), reply.toJSONString());
    }

    @Test
    void generalCorrectWithoutPolicyNumberGetsItsErrorReply() {
        // main is present but empty, so the error names the policy number.
        JSONObject reply = call("/insure/generalCorrect", header("generalCorrect"), "endorsePriceServiceRequest", "{\"requestBody\":{\"main\":{}}}");
        assertFalse(reply.getBooleanValue("success"));
        assertEquals("0001", reply.getString("code"));
        assertEquals("报文元素【保单号】不能为空", reply.getString("message"));
    }
}
