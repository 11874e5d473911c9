package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.web.client.RestTemplate;

/**
 * Employer liability image upload / issuing, freight quote / submit, CfDrugs and async group quotes,
 * and the replay of stored ration messages.
 */
class EmployeeFreightRoutesTest extends RoutesTestBase {

    static final String BASE = System.getProperty("apis.standin.base", "http://127.0.0.1:8090");

    @Test
    void imageUploadFetchesEachFileAndFilesItUnderTheProposal() {
        String proposalNo = newNo("IU");
        String content = Base64.getEncoder().encodeToString(("scan of " + proposalNo).getBytes(StandardCharsets.UTF_8));
        // a file the image service already serves: the route fetches it from its address
        JSONObject stored = new RestTemplate().postForObject(BASE + "/api/RESTful.api/batchUploadFile", JSONObject.parseObject(
                "{\"busiDto\":{\"appCode\":\"T\",\"businessNo\":\"seed\"},\"uploadMetas\":[{\"fileOrgName\":\"scan.png\",\"base64FileContent\":\""
                        + content + "\"}]}"), JSONObject.class);
        String url = stored.getJSONArray("imgNodes").getJSONObject(0).getString("imgURL");
        JSONObject reply = call("/insure/imageUpload", header("imageUpload"), "employeeImageUploadRequest",
                "{\"requestBody\":{\"proposalNo\":\"" + proposalNo + "\",\"fileList\":[{\"fileUrl\":\"" + url
                        + "\",\"fileName\":\"投保单\",\"fileType\":\"UWA_A01\"}]}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONArray sent = sentTo("/api/RESTful.api/batchUploadFile");
        JSONObject upload = sent.getJSONObject(sent.size() - 1);
        assertEquals(proposalNo, upload.getJSONObject("busiDto").getString("businessNo"));
        JSONObject meta = upload.getJSONArray("uploadMetas").getJSONObject(0);
        assertEquals(content, meta.getString("base64FileContent"));
        assertEquals("投保单.png", meta.getString("fileOrgName"));
        assertEquals("|UWA_A|UWA_A01|", meta.getString("imgType"));
        assertEquals("|投保资料|投保单|", meta.getString("imgTypeName"));
        String log = jdbc.queryForObject("select log_content from apis_busi_reqMsg_log where api_code = 'employeeImgBatchUpload'"
                + " and order_no = ?", String.class, proposalNo);
        assertTrue(log.contains("投保单.png"), log);
    }

    @Test
    void freightPolicySubmitConfirmsTheProposalWithTheOrdersPremium() {
        String plan = newNo("FP");
        String proposalNo = newNo("T");
        String orderNo = newNo("FO");
        jdbc.update("insert into apis_pfp_ration_main(ration_code, ration_flag, valid_status, deleted) values (?, '1', 1, 0)", plan);
        jdbc.update("insert into apis_busi_channel_order(order_no, proposal_no, plan_code, premium, pay_type, start_date, create_time,"
                + " creator, deleted) values (?, ?, ?, 88.80, '1', '2030-06-25', now(), ?, 0)", orderNo, proposalNo, plan, USER);
        redis.opsForHash().put("channel:user:" + USER, "user_name", USER);
        JSONObject reply = call("/insure/freightPolicySubmit", header("freightPolicySubmit"), "quotePriceServiceRequest",
                "{\"requestBody\":{\"quotePrice\":{\"main\":{\"proposalNo\":\"" + proposalNo + "\"},"
                        + "\"appliClient\":[{\"insuredName\":\"货主\",\"mobile\":\"13800000000\"}]}}}");
        assertEquals(ChannelErrorCodeEnum.ERR_C10002.getKey(), reply.getString("code"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("quotePriceServiceResponse").getJSONObject("responseBody");
        // paid online ("1") and the core does not ask for prepayment: status 60
        assertEquals("60", body.getString("policyStatus"));
        assertEquals(88.8, body.getDoubleValue("totalPremium"));
        assertEquals(orderNo, body.getString("agencyPolicyRef"));
        assertEquals(body.getString("businessNo"), jdbc.queryForObject(
                "select policy_no from apis_busi_channel_order where order_no = ?", String.class, orderNo));
        JSONArray sent = sentTo("/core/policyConfirm");
        JSONObject confirm = sent.getJSONObject(sent.size() - 1).getJSONObject("requestBody");
        assertEquals(proposalNo, confirm.getString("businessNo"));
        assertEquals("3", confirm.getString("paymentFlag"));
        assertEquals(88.8, confirm.getJSONArray("payPlanList").getJSONObject(0).getDoubleValue("planFee"));
    }

    @Test
    void retryRationMessagesStoresTheLoggedRation() {
        String ration = newNo("RR");
        // an unreadable row stops the replay (see its comment): drop such rows other tests left
        jdbc.update("delete from apis_msg_mqlogs where topic = 'RationTopics' and (message is null or message not like '{%')");
        jdbc.update("insert into apis_msg_mqlogs(topic, consumer_group, message, create_time) values ('RationTopics', 'ration', ?, now())",
                "{\"ration\":{\"rationCode\":\"" + ration + "\",\"rationName\":\"重放方案\",\"rationFlag\":\"1\",\"rationVersion\":1,"
                        + "\"validStatus\":\"1\"},\"kindList\":[{\"clauseCode\":\"C01\",\"kindCode\":\"K01\",\"kindName\":\"意外身故\"}],"
                        + "\"clauseList\":[],\"engageList\":[],\"healthList\":[],\"kindFactorList\":[],\"limitList\":[],"
                        + "\"paymentList\":[],\"paymentDetailList\":[],\"servicesList\":[]}");
        JSONObject reply = rest.postForObject("/insure/retryRationMessages", null, JSONObject.class);
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        Long id = jdbc.queryForObject("select id from apis_pfp_ration_main where ration_code = ?", Long.class, ration);
        assertEquals("重放方案", jdbc.queryForObject("select ration_name from apis_pfp_ration_main where id = ?", String.class, id));
        assertEquals("意外身故", jdbc.queryForObject("select kind_name from apis_pfp_ration_kind where ration_id = ?", String.class, id));
        jdbc.update("delete from apis_msg_mqlogs where topic = 'RationTopics' and message like ?", "%" + ration + "%");
    }
}
