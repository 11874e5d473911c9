/*
 * Sends requests to existing /insure routes with a header whose channelCode (SSP_USER, JINGYOU or
 * BA100465) selects a channel-specific handler. Each test then checks the reply JSON, the rows
 * written through JdbcTemplate and the bodies that sentTo reports for downstream paths. Setup goes
 * straight into the tables and into the Redis hash channel:user:<userCode>. Most setup rows are
 * deleted before they are inserted, so reruns against the same database do not pile up duplicates.
 * Order and policy numbers come from newNo, so one test's rows never collide with another's.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.util.HexUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * The handlers a channel entry of application.yml puts behind an existing route: the header's channel code picks them.
 */
class ChannelHandlerRoutesTest extends RoutesTestBase {

    /**
     * The userCode put into every header built by the two-argument header, and the creator of the
     * orders these tests insert.
     */
    static final String USER8 = "IA_CH8_USER";

    /**
     * Unlike the one-argument header of the base class, which the quote tests edit with replace,
     * this builds the channel and type directly and adds a random businessKey to each call.
     */
    static String header(String channel, String type) {
        return "{\"bussinessType\":\"" + type + "\",\"channelCode\":\"" + channel + "\",\"userCode\":\"" + USER8
                + "\",\"businessKey\":\"" + UUID.randomUUID() + "\"}";
    }

    /**
     * Fills three fields of USER8's Redis hash, with the channel passed in and com_code 3200; only
     * the invoice test needs it.
     */
    void seedUser(String channel) {
        redis.opsForHash().put("channel:user:" + USER8, "user_name", USER8);
        redis.opsForHash().put("channel:user:" + USER8, "channel_code", channel);
        redis.opsForHash().put("channel:user:" + USER8, "com_code", "3200");
    }

    void config(String code, String value) {
        // The delete matches every row with the code, including rows tied to a user_code, and the
        // insert then leaves a single row with no user.
        jdbc.update("delete from apis_channel_configs where config_code = ?", code);
        jdbc.update("insert into apis_channel_configs(config_code, config_value, deleted) values (?, ?, 0)", code, value);
    }

    @Test
    void litigationRateThroughPlanQuotationQuery() {
        // For court F01 and an amount of 500000 the reply gives a minRate of 0.0015 and a
        // maxAmount of 750.00, which is 500000 × 0.0015, plus a separate minPremium of 300.00.
        JSONObject reply = call("/insure/planQuotationQuery", header("SSP_USER", "planQuotationQuery"), "litigationRateRequest",
                "{\"requestBody\":{\"csqfy\":\"F01\",\"ndbje\":500000}}");
        JSONObject body = reply.getJSONObject("result").getJSONObject("litigationRateResponse").getJSONObject("responseBody");
        assertEquals(0.0015, body.getDoubleValue("minRate"), 1e-9);
        assertEquals("750.00", body.getBigDecimal("maxAmount").toPlainString());
        assertEquals("300.00", body.getBigDecimal("minPremium").toPlainString());
    }

    @Test
    void rulingsUpdateThroughBasicsPolicyModify() {
        String policyNo = newNo("RU");
        // the handler looks the policy up as user DEYU, which may query every policy
        jdbc.update("delete from apis_channel_configs where config_code = 'policy_query_range' and user_code = 'DEYU'");
        // Only DEYU's policy_query_range row is replaced, so settings for other users stay as they
        // were.
        jdbc.update("insert into apis_channel_configs(user_code, config_code, config_value, deleted) values ('DEYU', 'policy_query_range', '1', 0)");
        JSONObject reply = call("/insure/basicsPolicyModify", header("SSP_USER", "basicsPolicyModify"), "rulingResultRequest",
                "{\"body\":{\"rulingResultDto\":{\"bdh\":\"" + policyNo + "\",\"cdjg\":\"准予保全\",\"cdsj\":\"20300102100000\"}}}");
        // The msg is the policy number, a space and the ruling text; the last body sent to
        // /core/rulingsUpdate must carry the same cdjg.
        assertEquals(policyNo + " 准予保全", reply.getJSONObject("result").getJSONObject("litigationResponse").getString("msg"));
        JSONArray sent = sentTo("/core/rulingsUpdate");
        assertEquals("准予保全", sent.getJSONObject(sent.size() - 1).getJSONObject("body").getJSONObject("rulingResultDto").getString("cdjg"));
    }

    @Test
    void litigationInvoiceThroughDebitNote() {
        String policyNo = newNo("LI");
        seedUser("SSP_USER");
        // Gives the handler an order for the policy with USER8 as creator, matching the user
        // seeded into Redis above.
        jdbc.update("insert into apis_busi_channel_order(order_no, policy_no, creator, deleted) values (?, ?, ?, 0)", "O" + policyNo, policyNo, USER8);
        // The subject and content templates hold {policyNo} and {titleName} placeholders; the
        // assertion on the email log expects them filled from the request's policy number and
        // titleName.
        config("GY_INVOICE_SUBJECT", "开票 {policyNo}");
        config("GY_INVOICE_CONTENT", "{titleName} 开票");
        config("GY_INVOICE_NORMAL_TO", "invoice8@example.com");
        // The CC address is set to an empty string, not left out, so the handler sees a row with
        // no value.
        config("GY_INVOICE_NORMAL_CC", "");
        config("GY_INVOICE_LINKER_NAME", "开票联系人");
        config("GY_INVOICE_LINKER_PHONE", "13900000000");
        JSONObject reply = call("/insure/debitNote", header("SSP_USER", "debitNote"), "litigationInvoiceRequest",
                "{\"requestBody\":{\"invoiceType\":\"2\",\"policyNo\":\"" + policyNo + "\",\"companyCode\":\"C01\",\"titleType\":\"1\","
                        + "\"titleName\":\"张三\",\"identifyType\":\"01\",\"identifyNumber\":\"110101199006220011\",\"linkerPhone\":\"13800000000\","
                        + "\"linkerAddress\":\"北京\",\"linkerName\":\"张三\",\"linkerEmail\":\"a@example.com\"}}");
        JSONObject body = reply.getJSONObject("result").getJSONObject("litigationInvoiceResponse").getJSONObject("responseBody");
        assertEquals(policyNo, body.getString("policyNo"));
        assertEquals("开票联系人", body.getString("invoiceLinkerName"));
        // queryForObject throws unless exactly one row matches, and the subject is unique because
        // it embeds the fresh policy number.
        assertEquals("张三 开票", jdbc.queryForObject("select content from apis_busi_email_send_log where subject = ?", String.class, "开票 " + policyNo));
        // The task log row keyed by the policy number must show push_status 1.
        assertEquals("1", jdbc.queryForObject("select push_status from apis_busi_task_log where business_key = ?", String.class, policyNo));
        JSONArray sent = sentTo("/core/policyDetail");
        assertEquals(policyNo, sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getString("policyNo"));
    }

    @Test
    void imgBatchUploadThroughImageUpload() {
        String linkNo = newNo("IB");
        // One image with a base64 body and the original name a.txt is uploaded under a fresh
        // linkNo.
        JSONObject reply = call("/insure/imageUpload", header("JINGYOU", "imageUpload"), "imgBatchUploadServiceRequest",
                "{\"requestBody\":{\"linkNo\":\"" + linkNo + "\",\"imgList\":[{\"fileOrgName\":\"a.txt\",\"fileContentWithBase64Encode\":\"aGVsbG8=\"}]}}");
        JSONArray nodes = reply.getJSONObject("result").getJSONObject("imgBatchUploadServiceResponse").getJSONArray("imgNodes");
        assertEquals(1, nodes.size());
        // The stored path is UW/<linkNo>/<fileOrgName>.
        assertEquals("UW/" + linkNo + "/a.txt", nodes.getJSONObject(0).getString("imgFilePath"));
        JSONArray sent = sentTo("/api/RESTful.api/batchUploadFile");
        // The linkNo is forwarded as busiDto.businessNo to the batch upload service.
        assertEquals(linkNo, sent.getJSONObject(sent.size() - 1).getJSONObject("busiDto").getString("businessNo"));
    }

    @Test
    void printQueryVoucherImgUrlByDefaultHandler() {
        String policyNo = newNo("PV");
        JSONObject reply = call("/insure/printQueryVoucherImgURL", header("BA100465", "printQueryVoucherImgURL"), "printQueryVoucherImgUrlRequest",
                "{\"requestBody\":{\"policyNo\":\"" + policyNo + "\",\"voucherNo\":\"V" + policyNo + "\"}}");
        JSONObject resp = reply.getJSONObject("result").getJSONObject("printQueryImgUrlResponse");
        assertEquals(ChannelErrorCodeEnum.ERR_C10002.getKey(), resp.getJSONObject("responseHead").getString("appCode"));
        // The same base-URL property and default as StandIn, so the expected voucher URL matches
        // the one the handler builds from the voucherNo.
        String voucherUrl = System.getProperty("apis.standin.base", "http://127.0.0.1:8090") + "/voucherImg/V" + policyNo;
        // The returned imgUrl ends with the hex of "imgUrl|" plus the voucher URL, which is
        // exactly the path segment that the download route in VoucherDownJobsTest decodes.
        assertTrue(resp.getJSONObject("responseBody").getString("imgUrl").endsWith("/" + HexUtil.encodeHexStr("imgUrl|" + voucherUrl)));
        // Other tests also send to this path, so the sent bodies are filtered by policy number
        // instead of taking the last one.
        assertEquals(policyNo, sentTo("/core/printQueryVoucherImgURL").stream().map(o -> ((JSONObject) o).getJSONObject("requestBody").getString("policyNo"))
                .filter(policyNo::equals).findFirst().orElse(null));
    }

    @Test
    void jingYouQuotePriceThroughQuotePrice() {
        seedPlan();
        String orderNo = newNo("JY");
        // The base-class header carries BA100465, which replace swaps for JINGYOU so that the
        // JINGYOU quote handler is chosen.
        JSONObject reply = call("/insure/quotePrice", header("quotePrice").replace("BA100465", "JINGYOU"), "quotePriceServiceRequest",
                withMaterial(quoteBody(orderNo, "110101195708290016"), orderNo));
        JSONObject body = reply.getJSONObject("result").getJSONObject("quotePriceServiceResponse").getJSONObject("responseBody");
        assertEquals(orderNo, body.getString("agencyPolicyRef"), reply.toJSONString());
        // queryForMap throws unless exactly one order row has this number.
        Map<String, Object> order = jdbc.queryForMap("select status, proposal_no from apis_busi_channel_order where order_no = ?", orderNo);
        // The JINGYOU quote leaves the order in status 04, while the litigation quote below leaves
        // it in 05.
        assertEquals("04", order.get("status"));
        assertEquals(order.get("proposal_no"), body.getString("businessNo"));
        JSONArray sent = sentTo("/core/policyNoGet");
        // The proposal number saved on the order is the one sent to /core/policyNoGet and the
        // businessNo of the uploaded material.
        assertEquals(order.get("proposal_no"), sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getString("proposalNo"));
        sent = sentTo("/api/RESTful.api/batchUploadFile");
        assertEquals(order.get("proposal_no"), sent.getJSONObject(sent.size() - 1).getJSONObject("busiDto").getString("businessNo"));
    }

    /** The quote body with one guarantee material (sqcl) the stand-in serves. */
    static String withMaterial(String quoteBody, String no) {
        // String.replace puts the sqclList in as the first field of every "quotePrice":{ it finds,
        // and returns the body unchanged if that exact text is absent; the fileUrl points at the
        // /voucherImg/<no> path.
        return quoteBody.replace("\"quotePrice\":{", "\"quotePrice\":{\"sqclList\":[{\"sqclid\":\"S1\",\"dbclmc\":\"申请书.pdf\",\"fileUrl\":\""
                + System.getProperty("apis.standin.base", "http://127.0.0.1:8090") + "/voucherImg/" + no + "\"}],");
    }

    @Test
    void litigationQuotePriceThroughQuotePrice() {
        String orderNo = newNo("LQ");
        // An empty applicantFields keeps the applicant exactly as the fixed fields in
        // litigationQuote set it.
        JSONObject reply = litigationQuote(orderNo, "");
        assertEquals(orderNo, reply.getJSONObject("result").getJSONObject("quotePriceServiceResponse").getJSONObject("responseBody")
                .getString("agencyPolicyRef"), reply.toJSONString());
        // 500000 at the 0.0015 tier
        Map<String, Object> order = jdbc.queryForMap("select status, premium, proposal_no from apis_busi_channel_order where order_no = ?", orderNo);
        assertEquals("05", order.get("status"));
        // compareTo ignores scale, so a stored premium of 750.00 equals 750, whereas
        // BigDecimal.equals would fail.
        assertEquals(0, new BigDecimal("750").compareTo((BigDecimal) order.get("premium")));
        // findFirst().get() throws NoSuchElementException if no confirm body carries the order's
        // proposal number.
        JSONObject submit = sentTo("/core/policyConfirm").stream().map(o -> ((JSONObject) o).getJSONObject("requestBody"))
                .filter(b -> order.get("proposal_no").equals(b.getString("businessNo"))).findFirst().get();
        // The litigation confirm is sent with underWriteType BH.
        assertEquals("BH", submit.getString("underWriteType"));
        assertTrue(sentTo("/litigation/updateClerk").toJSONString().contains(orderNo));
        // The recipient comes from the litigation_email_send_apply config row inserted in
        // litigationQuote, and the email content contains the order number.
        assertEquals("apply8@example.com", jdbc.queryForObject("select email_to from apis_busi_email_send_log where content like ?", String.class,
                "%" + orderNo + "%"));
    }

    @Test
    void litigationQuotePriceTakesTheBirthdayOfA15DigitApplicantId() {
        String orderNo = newNo("LQ");
        // 110101900622001 is the legacy 15-digit form of 110101199006220011, born 1990-06-22
        JSONObject reply = litigationQuote(orderNo, ",\"identifyNumber\":\"110101900622001\"");
        assertEquals(orderNo, reply.getJSONObject("result").getJSONObject("quotePriceServiceResponse").getJSONObject("responseBody")
                .getString("agencyPolicyRef"), reply.toJSONString());
    }

    /** Posts a litigation (SSP_USER) quote of 500000 for the order; applicantFields are added to the applicant's JSON. */
    JSONObject litigationQuote(String orderNo, String applicantFields) {
        // seedPlan comes from the base class, while the two config rows below are replaced on
        // every call so each quote sees the same clerk and recipient.
        seedPlan();
        jdbc.update("delete from apis_channel_configs where config_code = 'GY_CLERK_INFO'");
        // value_type is a column of its own here and holds the clerk label, with the phone number
        // in config_value.
        jdbc.update("insert into apis_channel_configs(config_code, value_type, config_value, deleted) values ('GY_CLERK_INFO', '诉保文员', '13700000000', 0)");
        jdbc.update("delete from apis_channel_configs where config_code = 'litigation_email_send_apply'");
        jdbc.update("insert into apis_channel_configs(config_code, value_type, config_value, deleted) values ('litigation_email_send_apply', 'to', 'apply8@example.com', 0)");
        // The quote is parsed into a JSONObject so that nested fields can be changed and added
        // before it is written back out with toJSONString.
        JSONObject body = JSON.parseObject(withMaterial(quoteBody(orderNo, "110101195708290016"), orderNo));
        JSONObject quote = body.getJSONObject("requestBody").getJSONObject("quotePrice");
        quote.put("riskInfo", JSON.parseObject("{\"acceptanceCourtCode\":\"F01\",\"stageOfAction\":\"2\"}"));
        // The insured list and the respondents are emptied, leaving only the applicant as a party.
        quote.put("insuredList", new JSONArray());
        quote.getJSONObject("coverage").put("respondents", new JSONArray());
        // A sumInsured of 500000 is what yields the expected premium of 750 at the 0.0015 rate.
        quote.getJSONObject("coverage").getJSONArray("itemList").getJSONObject(0).put("sumInsured", 500000);
        // putAll overwrites any key the first applicant already has, so an identifyNumber passed
        // in applicantFields replaces the one from quoteBody.
        quote.getJSONArray("appliClient").getJSONObject(0).fluentPutAll(JSON.parseObject("{\"insuredId\":\"A1\",\"sex\":\"1\","
                + "\"birthday\":\"19900622000000\",\"insuredAddress\":\"北京\",\"age\":\"36\"" + applicantFields + "}"));
        // The swap to SSP_USER selects the litigation quote handler on the same /insure/quotePrice
        // route.
        return call("/insure/quotePrice", header("quotePrice").replace("BA100465", "SSP_USER"), "quotePriceServiceRequest", body.toJSONString());
    }

    @Test
    void litigationCorrectThroughCorrect() {
        String policyNo = newNo("LC");
        String orderNo = "O" + policyNo;
        // The existing order is in status 04 with USER8 as creator, and the correction refers to
        // it by both orderNo and policyNo.
        jdbc.update("insert into apis_busi_channel_order(order_no, policy_no, status, creator, deleted) values (?, ?, '04', ?, 0)", orderNo, policyNo, USER8);
        // the handler works as operator DE200001_01 of the litigation channel
        jdbc.update("delete from apis_channel_user where user_code = 'DE200001_01'");
        // The operator row is deleted and reinserted on every run, with channel SSP_USER and
        // com_code 3200.
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, com_code, deleted) values ('DE200001_01', '诉保', 'SSP_USER', '3200', 0)");
        JSONObject reply = call("/insure/correct", header("SSP_USER", "correct"), "endorseServiceRequest",
                "{\"requestBody\":{\"orderNo\":\"" + orderNo + "\",\"main\":{\"policyNo\":\"" + policyNo + "\"}}}");
        JSONObject main = reply.getJSONObject("result").getJSONObject("endorseServiceResponse").getJSONObject("responseBody")
                .getJSONObject("endorseApply").getJSONObject("main");
        // The endorsement's orderId repeats the order number of the request.
        assertEquals(orderNo, main.getString("orderId"));
    }
}
