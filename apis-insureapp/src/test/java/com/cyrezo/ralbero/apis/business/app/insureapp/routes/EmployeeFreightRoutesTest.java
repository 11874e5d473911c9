/*
 * Exercises the employer-liability, freight, cfDrugs, async group quote, image upload and ration
 * replay routes end to end. Each test seeds database rows or Redis hash fields, posts one request
 * through the shared call helper, and checks two things: the reply body, and the last request
 * recorded for a core or image-service path by sentTo. Seeding helpers delete rows by code before
 * inserting them, so tests can run again against the same database. Orders are tied to replies
 * through orderPolicyNo, which reads the policy number the route stored for an order.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/**
 * Employer liability image upload / issuing, freight quote / submit, CfDrugs and async group quotes,
 * and the replay of stored ration messages.
 */
class EmployeeFreightRoutesTest extends RoutesTestBase {

    /**
     * Base address of the image service the upload test posts to directly; the system property
     * apis.standin.base overrides the local default.
     */
    static final String BASE = System.getProperty("apis.standin.base", "http://127.0.0.1:8090");

    static final String FREIGHT_GOODS = "IA-RT-FREIGHT";
    static final String EMPLOYER_GOODS = "IA-RT-EMPLOYER";

    /** An insured aged 69, inside the seeded plan's 18-80. */
    static final String INSURED = "110101195708290016";

    /** The route's quote-family reply body; asserts the channel success code first. */
    private static JSONObject quoteReply(JSONObject reply) {
        // Failing here prints the whole reply, so a refused quote shows its error code and message
        // instead of a later NullPointerException on the missing result path.
        assertEquals(ChannelErrorCodeEnum.ERR_C10002.getKey(), reply.getString("code"), reply.toJSONString());
        return reply.getJSONObject("result").getJSONObject("quotePriceServiceResponse").getJSONObject("responseBody");
    }

    private String orderPolicyNo(String orderNo) {
        // queryForObject throws if the order row is missing or duplicated, so this also checks
        // that the route wrote exactly one order row for the number.
        return jdbc.queryForObject("select policy_no from apis_busi_channel_order where order_no = ?", String.class, orderNo);
    }

    @Test
    void cfDrugsQuotePriceChecksTheSignatureAndIssuesThePlanPremium() {
        seedPlan();
        // The route reads the caller's channel code from this Redis hash; cfDrugs quotes are only
        // accepted for this channel's signature scheme.
        redis.opsForHash().put("channel:user:" + USER, "channel_code", "BA100465");
        String orderNo = newNo("CF");
        String businessKey = newNo("BK");
        // The signature is the MD5 hex of business key, premium written with two decimals, and a
        // fixed key, concatenated in that order; "100.00" matches the 100 premium asserted below,
        // so a different premium or order of parts gives a different hash.
        String sign = DigestUtils.md5Hex(businessKey + "100.00" + "apisCfDrugsKey16");
        String header = "{\"bussinessType\":\"cfDrugsQuotePrice\",\"channelCode\":\"BA100465\",\"userCode\":\"" + USER
                + "\",\"businessKey\":\"" + businessKey + "\"}";
        // Both replaces depend on the exact text quoteBody produces; if that text changes, replace
        // silently does nothing, and the signature field or the empty expands list never reaches
        // the route.
        String body = quoteBody(orderNo, INSURED).replace("\"sumQuantity\":\"1\"", "\"sumQuantity\":\"1\",\"field10\":\"" + sign + "\"")
                .replace("\"mobile\":\"13800000000\"", "\"mobile\":\"13800000000\",\"expands\":[]");
        JSONObject result = quoteReply(call("/insure/cfDrugsQuotePrice", header, "quotePriceServiceRequest", body));
        assertEquals(100.0, result.getDoubleValue("totalPremium"));
        // The reply's businessNo must be the policy number already saved on the order, so the
        // route has written the order before it answers.
        assertEquals(orderPolicyNo(orderNo), result.getString("businessNo"));
        JSONArray sent = sentTo("/core/quotePrice");
        assertEquals(orderNo, sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getJSONObject("quotePrice")
                .getJSONObject("main").getString("orderNo"));
    }

    @Test
    void cfDrugsQuotePriceRefusesAWrongSignature() {
        seedPlan();
        redis.opsForHash().put("channel:user:" + USER, "channel_code", "BA100465");
        // Any field10 value other than the expected MD5 is refused; "x" simply cannot match a
        // 32-character hex digest.
        String body = quoteBody(newNo("CF"), INSURED).replace("\"sumQuantity\":\"1\"", "\"sumQuantity\":\"1\",\"field10\":\"x\"");
        JSONObject reply = call("/insure/cfDrugsQuotePrice", header("cfDrugsQuotePrice"), "quotePriceServiceRequest", body);
        assertEquals(ChannelErrorCodeEnum.ERR_C10710.getKey(), reply.getString("code"), reply.toJSONString());
    }

    /** The seeded plan's goods copied under another code and class, its one kind optional (1) or not (0). */
    private void seedGoods(String code, String classCode, int optional) {
        seedPlan();
        // Child kind and factory rows go first and the main row last, so a rerun with the same
        // code starts from nothing and the id lookup below finds a single row.
        jdbc.update("delete from apis_pfp_ration_kind where ration_code = ?", code);
        jdbc.update("delete from apis_pfp_ration_clause_kind_factory where ration_code = ?", code);
        jdbc.update("delete from apis_pfp_ration_main where ration_code = ?", code);
        // Copies every listed column of the seeded GOODS row under the new code; class_code is
        // copied too and then overwritten on the next statement.
        jdbc.update("insert into apis_pfp_ration_main(ration_code, ration_name, product_code, product_name, ration_flag, relate_ration_code,"
                + " valid_status, deleted, class_code, customer_type, ration_version, ration_type, ration_rate_type, valid_date, invalid_date,"
                + " payment_type, appli_relation, age_min, age_max) select ?, ration_name, product_code, product_name, ration_flag,"
                + " relate_ration_code, valid_status, deleted, class_code, customer_type, ration_version, ration_type, ration_rate_type,"
                + " valid_date, invalid_date, payment_type, appli_relation, age_min, age_max from apis_pfp_ration_main where ration_code = ?",
                code, GOODS);
        jdbc.update("update apis_pfp_ration_main set class_code = ? where ration_code = ?", classCode, code);
        // The new main row's generated id links the kind and factory rows inserted below to it.
        Long id = jdbc.queryForObject("select id from apis_pfp_ration_main where ration_code = ?", Long.class, code);
        // One kind, C01/K01, with amount 100000 and premium 100; the quotes in this file assert
        // exactly these two figures as sum insured and premium.
        jdbc.update("insert into apis_pfp_ration_kind(ration_id, ration_code, ration_version, valid_status, deleted, clause_code,"
                + " kind_code, kind_name, amount, premium, rate, calculate_ind, is_optional) values (?, ?, 1, 1, 0, 'C01', 'K01', '保险责任',"
                + " 100000, 100, 1, 1, ?)", id, code, optional);
        // A single factory row for clause C01 covering days 1 to 366 with base premium 100.
        jdbc.update("insert into apis_pfp_ration_clause_kind_factory(ration_id, ration_code, ration_version, valid_status, deleted,"
                + " clause_code, kind_code, gd_insured_type, gd_start_day, gd_end_day, gd_base_premium, gd_premium_config)"
                + " values (?, ?, 1, 1, 0, 'C01', 1, '20', 1, 366, 100, '1')", id, code);
    }

    /** A freight quote: the freight goods with its kind's sum insured, one cargo and the invoice mobile. */
    private static String freightBody(String orderNo) {
        // Swaps the plain goods object for the freight goods carrying the kind's 100000 sum
        // insured and one cargo item, then inserts invoiceInfo just ahead of the "sales" key so
        // the JSON stays valid.
        return quoteBody(orderNo, INSURED)
                .replace("{\"goodsCode\":\"" + GOODS + "\"}", "{\"goodsCode\":\"" + FREIGHT_GOODS + "\","
                        + "\"itemKind\":[{\"clauseCode\":\"C01\",\"kindCode\":\"K01\",\"sumInsured\":100000}],"
                        + "\"itemCargo\":[{\"itemDetailCode\":\"D01\",\"startDate\":\"20300625\",\"conveyanceType\":\"2\",\"startSiteCountryCode\":\"CHN\","
                        + "\"targetSiteCountryCode\":\"CHN\",\"targetNameDesc\":\"青岛\",\"quantity\":\"3\",\"cargoValue\":\"5000\"}]}")
                .replace("\"sales\":", "\"invoiceInfo\":{\"mobilePhone\":\"13800000000\"},\"sales\":");
    }

    @Test
    void freightHYQuotePriceQuotesTheCargoAndSyncsTheProposal() {
        // Freight goods need class "07" and an optional kind (1).
        seedGoods(FREIGHT_GOODS, "07", 1);
        String orderNo = newNo("FH");
        JSONObject result = quoteReply(call("/insure/freightHYQuotePrice", header("freightHYQuotePrice"), "quotePriceServiceRequest",
                freightBody(orderNo)));
        assertEquals("02", result.getString("policyStatus"));
        assertEquals(100.0, result.getDoubleValue("totalPremium"));
        // agencyPolicyRef echoes the channel's order number back to the caller.
        assertEquals(orderNo, result.getString("agencyPolicyRef"));
        assertEquals(result.getString("proposalNo"), jdbc.queryForObject(
                "select proposal_no from apis_busi_channel_order where order_no = ?", String.class, orderNo));
        // the proposal is then synced to the core's freight platform with the quoted premium as invoice amount
        JSONArray sent = sentTo("/core/freightHYQuotePrice");
        JSONObject quote = sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getJSONObject("quotePrice");
        assertEquals(result.getString("proposalNo"), quote.getJSONObject("main").getString("proposalNo"));
        // Invoice amount 100.0 is the quoted totalPremium, as the kind's premium of 100 flows
        // through.
        assertEquals(100.0, quote.getJSONObject("invoiceInfo").getDoubleValue("invoiceAmount"));
    }

    @Test
    void freightHYQuotePriceRefusesACargoStartingBeforeTheInputDay() {
        seedGoods(FREIGHT_GOODS, "07", 1);
        // Moves the insurance period's start and end strings ten years earlier while the cargo
        // start date from freightBody stays unchanged, which makes the route answer ERR_C10707.
        String body = freightBody(newNo("FH")).replace("20300625000000", "20200625000000")
                .replace("20310624235959", "20210624235959");
        JSONObject reply = call("/insure/freightHYQuotePrice", header("freightHYQuotePrice"), "quotePriceServiceRequest", body);
        assertEquals(ChannelErrorCodeEnum.ERR_C10707.getKey(), reply.getString("code"), reply.toJSONString());
    }

    @Test
    void asyncGroupQuotePriceFilesTheInsuredListAndNoticesTheCore() {
        seedPlan();
        String orderNo = newNo("AG");
        JSONObject result = quoteReply(call("/insure/asyncGroupQuotePrice", header("asyncGroupQuotePrice"), "quotePriceServiceRequest",
                quoteBody(orderNo, INSURED)));
        // a group policy stays underwritten (60) until the core has read the insured list
        assertEquals("60", result.getString("policyStatus"));
        assertEquals(100.0, result.getDoubleValue("totalPremium"));
        assertEquals(orderPolicyNo(orderNo), result.getString("businessNo"));
        JSONArray sent = sentTo("/core/receiveNotice");
        JSONObject notice = sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody");
        assertEquals(result.getString("businessNo"), notice.getString("preBusinessNo"));
        // autoSubmit "1" and the preBusinessNo link the notice to the policy number returned to
        // the channel.
        assertEquals("1", notice.getString("autoSubmit"));
        // The uploaded insured-list file name starts with the proposal number, so the core can
        // match the file to its proposal.
        assertTrue(notice.getString("fileName").startsWith(notice.getString("proposalNo")), notice.toJSONString());
        // the channel then activates the group policy under its number
        JSONObject activated = call("/insure/groupPolicyActivate", header("groupPolicyActivate"), "policyActivateServiceRequest",
                "{\"requestBody\":{\"businessNo\":\"" + result.getString("businessNo") + "\"}}");
        assertEquals("70", activated.getJSONObject("result").getJSONObject("policyActivateResponse").getJSONObject("responseBody")
                .getString("policyStatus"), activated.toJSONString());
    }

    @Test
    void imageUploadFetchesEachFileAndFilesItUnderTheProposal() {
        String proposalNo = newNo("IU");
        // The content embeds the fresh proposal number, so each run stores a file no earlier run
        // stored, and the comparison below cannot pass on a file left over from an earlier run.
        String content = Base64.getEncoder().encodeToString(("scan of " + proposalNo).getBytes(StandardCharsets.UTF_8));
        // a file the image service already serves: the route fetches it from its address
        JSONObject stored = new RestTemplate().postForObject(BASE + "/api/RESTful.api/batchUploadFile", JSONObject.parseObject(
                "{\"busiDto\":{\"appCode\":\"T\",\"businessNo\":\"seed\"},\"uploadMetas\":[{\"fileOrgName\":\"scan.png\",\"base64FileContent\":\""
                        + content + "\"}]}"), JSONObject.class);
        // The address of the first stored node is what the route is asked to fetch.
        String url = stored.getJSONArray("imgNodes").getJSONObject(0).getString("imgURL");
        JSONObject reply = call("/insure/imageUpload", header("imageUpload"), "employeeImageUploadRequest",
                "{\"requestBody\":{\"proposalNo\":\"" + proposalNo + "\",\"fileList\":[{\"fileUrl\":\"" + url
                        + "\",\"fileName\":\"投保单\",\"fileType\":\"UWA_A01\"}]}}");
        // The upload route reports success with a boolean flag, not the quote-family code checked
        // by quoteReply.
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONArray sent = sentTo("/api/RESTful.api/batchUploadFile");
        JSONObject upload = sent.getJSONObject(sent.size() - 1);
        assertEquals(proposalNo, upload.getJSONObject("busiDto").getString("businessNo"));
        JSONObject meta = upload.getJSONArray("uploadMetas").getJSONObject(0);
        // The fetched bytes are re-uploaded unchanged, so the Base64 text matches what was stored.
        assertEquals(content, meta.getString("base64FileContent"));
        // The stored name is the request's fileName with a .png extension added.
        assertEquals("投保单.png", meta.getString("fileOrgName"));
        // The type is written as its family prefix and full code between pipes: UWA_A01 gives
        // |UWA_A|UWA_A01|; the names field below follows the same layout.
        assertEquals("|UWA_A|UWA_A01|", meta.getString("imgType"));
        assertEquals("|投保资料|投保单|", meta.getString("imgTypeName"));
        // The route logs the upload request under api code employeeImgBatchUpload, keyed by the
        // proposal number in the order_no column.
        String log = jdbc.queryForObject("select log_content from apis_busi_reqMsg_log where api_code = 'employeeImgBatchUpload'"
                + " and order_no = ?", String.class, proposalNo);
        assertTrue(log.contains("投保单.png"), log);
    }

    @Test
    void employeeQuotePriceIssuesTheEmployeesPlanAndAsksCoreForThePolicyNumber() {
        // Employer goods use class "15" with a compulsory kind (0).
        seedGoods(EMPLOYER_GOODS, "15", 0);
        String orderNo = newNo("EQ");
        // The first replace changes every occurrence of GOODS; the second inserts the employer as
        // insured (type "2") and one employee before "coverage".
        String body = quoteBody(orderNo, INSURED).replace(GOODS, EMPLOYER_GOODS).replace("\"coverage\":", "\"insuredList\":[{\"insuredType\":\"2\","
                + "\"insuredName\":\"雇主公司\",\"identifyType\":\"71\",\"identifyNumber\":\"91110000100000000A\"}],"
                + "\"employeeInformation\":{\"employeeInformationList\":[{\"itemNo\":1,\"planCode\":\"" + EMPLOYER_GOODS + "\","
                + "\"insuredName\":\"雇员\",\"identifyNumber\":\"" + INSURED + "\",\"limits\":100000,\"basePremium\":100}]},\"coverage\":");
        JSONObject result = quoteReply(call("/insure/employeeQuotePrice", header("employeeQuotePrice"), "quotePriceServiceRequest", body));
        // the employee's limit is the sum insured; without a submit step the proposal only gets its policy number (30)
        assertEquals(100000.0, result.getDoubleValue("sumAmount"));
        assertEquals(100.0, result.getDoubleValue("totalPremium"));
        assertEquals("30", result.getString("policyStatus"));
        assertEquals(orderPolicyNo(orderNo), result.getString("businessNo"));
        JSONArray sent = sentTo("/core/policyNoGet");
        // The policy number request is made with the proposal number returned in the reply.
        assertEquals(result.getString("proposalNo"), sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody").getString("proposalNo"));
        // one employee (under the 50 default) goes to the core inline, not as an uploaded list
        JSONArray quotes = sentTo("/core/quotePrice");
        JSONObject employees = quotes.getJSONObject(quotes.size() - 1).getJSONObject("requestBody").getJSONObject("quotePrice")
                .getJSONObject("employeeInformation");
        // "0" means the list travels inline and no image id is attached.
        assertEquals("0", employees.getString("isExistImgId"));
        assertEquals(INSURED, employees.getJSONArray("employeeInformationList").getJSONObject(0).getString("identifyNumber"));
    }

    @Test
    void freightPolicySubmitConfirmsTheProposalWithTheOrdersPremium() {
        String plan = newNo("FP");
        String proposalNo = newNo("T");
        String orderNo = newNo("FO");
        // A bare ration row is enough here; the submit reads the plan through the order, not
        // through a quote.
        jdbc.update("insert into apis_pfp_ration_main(ration_code, ration_flag, valid_status, deleted) values (?, '1', 1, 0)", plan);
        // The order carries the premium 88.80 and pay type "1"; the test's submit sends only the
        // proposal number, so these values must come from this row.
        jdbc.update("insert into apis_busi_channel_order(order_no, proposal_no, plan_code, premium, pay_type, start_date, create_time,"
                + " creator, deleted) values (?, ?, ?, 88.80, '1', '2030-06-25', now(), ?, 0)", orderNo, proposalNo, plan, USER);
        // The route reads the submitting user's name from this hash.
        redis.opsForHash().put("channel:user:" + USER, "user_name", USER);
        JSONObject body = quoteReply(call("/insure/freightPolicySubmit", header("freightPolicySubmit"), "quotePriceServiceRequest",
                "{\"requestBody\":{\"quotePrice\":{\"main\":{\"proposalNo\":\"" + proposalNo + "\"},"
                        + "\"appliClient\":[{\"insuredName\":\"货主\",\"mobile\":\"13800000000\"}]}}}"));
        // paid online ("1") and the core does not ask for prepayment: status 60
        assertEquals("60", body.getString("policyStatus"));
        assertEquals(88.8, body.getDoubleValue("totalPremium"));
        assertEquals(orderNo, body.getString("agencyPolicyRef"));
        assertEquals(orderPolicyNo(orderNo), body.getString("businessNo"));
        JSONArray sent = sentTo("/core/policyConfirm");
        JSONObject confirm = sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody");
        assertEquals(proposalNo, confirm.getString("businessNo"));
        // Payment flag "3" is sent for this online-paid order, with a single pay plan carrying the
        // full premium.
        assertEquals("3", confirm.getString("paymentFlag"));
        assertEquals(88.8, confirm.getJSONArray("payPlanList").getJSONObject(0).getDoubleValue("planFee"));
    }

    @Test
    void retryRationMessagesStoresTheLoggedRation() {
        String ration = newNo("RR");
        // an unreadable row stops the replay (see its comment): drop such rows other tests left
        jdbc.update("delete from apis_msg_mqlogs where topic = 'RationTopics' and (message is null or message not like '{%')");
        // A readable message for a new ration code, with one kind and every other list empty.
        jdbc.update("insert into apis_msg_mqlogs(topic, consumer_group, message, create_time) values ('RationTopics', 'ration', ?, now())",
                "{\"ration\":{\"rationCode\":\"" + ration + "\",\"rationName\":\"重放方案\",\"rationFlag\":\"1\",\"rationVersion\":1,"
                        + "\"validStatus\":\"1\"},\"kindList\":[{\"clauseCode\":\"C01\",\"kindCode\":\"K01\",\"kindName\":\"意外身故\"}],"
                        + "\"clauseList\":[],\"engageList\":[],\"healthList\":[],\"kindFactorList\":[],\"limitList\":[],"
                        + "\"paymentList\":[],\"paymentDetailList\":[],\"servicesList\":[]}");
        // The replay takes no body; it works through the stored RationTopics rows.
        JSONObject reply = rest.postForObject("/insure/retryRationMessages", null, JSONObject.class);
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        Long id = jdbc.queryForObject("select id from apis_pfp_ration_main where ration_code = ?", Long.class, ration);
        // The ration row is looked up by id so the kind check on the next line reads the kind rows
        // linked to that same stored ration.
        assertEquals("重放方案", jdbc.queryForObject("select ration_name from apis_pfp_ration_main where id = ?", String.class, id));
        assertEquals("意外身故", jdbc.queryForObject("select kind_name from apis_pfp_ration_kind where ration_id = ?", String.class, id));
        // Removing the message afterwards keeps later replays from storing this ration again.
        jdbc.update("delete from apis_msg_mqlogs where topic = 'RationTopics' and message like ?", "%" + ration + "%");
    }
}
