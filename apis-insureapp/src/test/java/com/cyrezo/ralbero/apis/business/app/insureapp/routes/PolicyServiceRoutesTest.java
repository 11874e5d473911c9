/*
 * Tests policy service routes that pass requests to the core and shape what comes back. Each test
 * calls a route with a new number from newNo. It checks the reply and, for most routes, the last
 * message sentTo recorded for the core path. The voucher test also follows the returned download
 * link through rest. The declaration test relies on seedPlan for the plan data that fills in the
 * goods.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** Policy service routes answered by the core: /insure/renewalShortLike, /insure/refundQuery, /insure/basicsPolicyQuery,
 * /insure/queryVoucherInfomation, /insure/declarationVoucher. */
class PolicyServiceRoutesTest extends RoutesTestBase {

    @Test
    void renewalShortLikeSendsTheAccountsChannelAsAgencyAndEchoesThePolicy() {
        String user = newNo("RSL");
        // The user's channel CH-RSL is expected to reach the core as agencyCode.
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, deleted, valid_status) values (?, ?, 'CH-RSL', 0, '1')",
                user, user);
        String policyNo = newNo("RS");
        JSONObject reply = call("/insure/renewalShortLike", header("renewalShortLike").replace(USER, user),
                "renewalShortLikeServiceRequest", "{\"renewalShortUrlReq\":{\"policyNo\":\"" + policyNo + "\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        assertEquals(policyNo, reply.getJSONObject("result").getJSONObject("renewalShortLikeResponse").getString("policyNo"));
        JSONArray sent = sentTo("/core/renewalShortLike");
        JSONObject req = sent.getJSONObject(sent.size() - 1).getJSONObject("renewalShortUrlReq");
        assertEquals(policyNo, req.getString("policyNo"));
        assertEquals("CH-RSL", req.getString("agencyCode"));
    }

    @Test
    void refundQueryChecksThePolicyThenAsksCoreUnderANewBusinessKey() {
        String policyNo = newNo("RQ");
        String sentHeader = header("refundQuery");
        JSONObject reply = call("/insure/refundQuery", sentHeader, "originalRefundQuerytRequest", "{\"policyNo\":\"" + policyNo + "\"}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        // The reply's header carries a new key: 32 lowercase hex characters, and not the
        // businessKey the client sent.
        String key = reply.getJSONObject("result").getJSONObject("header").getString("businessKey");
        assertTrue(key.matches("[0-9a-f]{32}"), key);
        assertNotEquals(JSONObject.parseObject(sentHeader).getString("businessKey"), key);
        // Before the refund query, the route asks the core for the policy detail of the same
        // number.
        JSONArray details = sentTo("/core/policyDetail");
        assertEquals(policyNo, details.getJSONObject(details.size() - 1).getJSONObject("requestBody").getString("policyNo"));
        JSONArray sent = sentTo("/core/refundQueryConfirm");
        // Only checks that the policy number appears somewhere in the last refund query message.
        assertTrue(sent.getJSONObject(sent.size() - 1).toJSONString().contains(policyNo));
    }

    @Test
    void basicsPolicyQueryPassesCoresBasicsPolicies() {
        String policyNo = newNo("BQ");
        JSONObject reply = call("/insure/basicsPolicyQuery", header("basicsPolicyQuery"), "basicsPolicyQueryRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONArray basics = reply.getJSONObject("result").getJSONObject("basicsPolicyQueryResponse")
                .getJSONObject("responseBody").getJSONArray("basicsPolicy");
        // The core answers a basics policy number of "B" followed by the policy number, and the
        // route passes it through.
        assertEquals("B" + policyNo, basics.getJSONObject(0).getString("basicsPolicyNo"));
        // the client's head is replaced by a fresh one before the call
        JSONArray sent = sentTo("/core/basicsPolicyQuery");
        // Only the presence of a requestHead in the message sent to the core is checked.
        assertTrue(sent.getJSONObject(sent.size() - 1).getJSONObject("requestHead") != null);
    }

    @Test
    void voucherQueryHandsOutDownloadLinksInsteadOfFileAddresses() {
        String voucherNo = newNo("VC");
        JSONObject reply = call("/insure/queryVoucherInfomation", header("queryVoucherInfomation"), "queryVoucherServiceRequest",
                "{\"requestBody\":{\"voucherNo\":\"" + voucherNo + "\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject voucher = reply.getJSONObject("result").getJSONObject("queryVoucherServiceResponse")
                .getJSONObject("responseBody").getJSONArray("voucherInformation").getJSONObject(0);
        assertEquals(voucherNo, voucher.getString("voucherNo"));
        // The link must point at the download path and must not contain the voucher number itself.
        assertTrue(voucher.getString("voucherUrl").contains("commonFile/down/execute/"), voucher.getString("voucherUrl"));
        assertFalse(voucher.getString("voucherUrl").contains(voucherNo), voucher.getString("voucherUrl"));
        // the link serves the core's voucher file
        String link = voucher.getString("voucherUrl");
        // The part of the link from "/IG_ePolicy/" on is used as a path for rest, so the test
        // fetches the file through the app.
        String pdf = rest.getForObject(link.substring(link.indexOf("/IG_ePolicy/")), String.class);
        // The fetched file must begin with the PDF signature and contain the voucher number.
        assertTrue(pdf.startsWith("%PDF") && pdf.contains(voucherNo), pdf);
    }

    @Test
    void declarationVoucherCompletesTheGoodsFromTheirPlan() {
        seedPlan();
        String policyNo = newNo("DV");
        String person = "{\"insuredName\":\"申报人\",\"identifyType\":\"01\",\"identifyNumber\":\"110101199006220011\"}";
        JSONObject reply = call("/insure/declarationVoucher", header("declarationVoucher"), "declarationVoucherRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"goodsList\":[{\"goodsCode\":\"" + GOODS + "\"}],"
                        + "\"applicantInformation\":[" + person + "],\"voucherInformation\":[" + person + "]}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONArray sent = sentTo("/core/DeclarationVoucherService");
        JSONObject goods = sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getJSONArray("goodsList").getJSONObject(0);
        // planCode and both names are filled in from the plan data seedPlan stored for GOODS.
        assertEquals("2701", goods.getString("planCode"));
        assertEquals("测试险种", goods.getString("planName"));
        assertEquals("路由测试商品", goods.getString("goodsName"));
    }
}
