/*
 * Calls ExecutorUtilTask.litigationGeneralCorrectCutet directly with a request built by
 * correction, then checks what the task sent and stored. The builder seeds the channel user in
 * Redis and an order row at status 04. It derives every party id from the last four characters of
 * the policy number, so each run's data stays distinct. The first test expects a diffed quote, a
 * confirmed correct order, an uploaded material and no push back. The second names a duty owner
 * that matches no respondent and expects a refusal push with no correct order row.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ExecutorUtilTask;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The court platform's online general correction of a litigation guarantee (key litigationGeneralCorrect), run by
 * ExecutorUtilTask: the request is diffed against the issued policy (a "-L" policy of the core stand-in), quoted,
 * confirmed and recorded; a business error goes back to the court platform as status "2".
 */
class LitigationGeneralCorrectTest extends RoutesTestBase {

    /**
     * A user code of its own, so its Redis hash and order rows do not mix with the base USER.
     */
    static final String USER10 = "IA_LGC10_USER";

    /**
     * The assertions after each call read results at once, so they assume the task has finished
     * its sends and writes when the call returns.
     */
    @Autowired
    ExecutorUtilTask executorUtilTask;

    /** A correction of the order's policy: new applicant mobile, another respondent owning the cash duty, a new case number. */
    StanderRequest correction(String orderNo, String policyNo, String dutyOwner) {
        // Because the tests always append -L, the tail ends in it: for a policy ending 512-L the
        // tail is 12-L, giving ids A12-L and N12-L.
        String tail = policyNo.substring(policyNo.length() - 4);
        // The channel user hash keyed channel:user:USER10 supplies the name, channel code SSP_USER
        // and com code 3200 that the task reads for the header's user.
        redis.opsForHash().put("channel:user:" + USER10, "user_name", USER10);
        redis.opsForHash().put("channel:user:" + USER10, "channel_code", "SSP_USER");
        redis.opsForHash().put("channel:user:" + USER10, "com_code", "3200");
        // The order row at status 04 ties the request's orderNo to the policy being corrected.
        jdbc.update("insert into apis_busi_channel_order(order_no, policy_no, status, creator, deleted) values (?, ?, '04', ?, 0)", orderNo, policyNo, USER10);
        // The same party fragment is used for both the applicant and the insured; only the
        // applicant adds a mobile, so that is the one field the diff should report as changed.
        String party = "\"insuredId\":\"A" + tail + "\",\"insuredType\":\"1\",\"insuredName\":\"投保人" + tail
                + "\",\"identifyType\":\"01\",\"identifyNumber\":\"110101199006220011\"";
        // dutyOwner must equal a respondent's insuredId to be accepted; the only respondent here
        // is N plus tail, and the duty's extInfo carries se 600000.
        return JSON.parseObject("{\"header\":{\"userCode\":\"" + USER10 + "\",\"channelCode\":\"SSP_USER\",\"bussinessType\":\"litigationGeneralCorrect\","
                + "\"businessKey\":\"" + UUID.randomUUID() + "\"},\"quotePriceServiceRequest\":{\"requestBody\":{\"quotePrice\":{"
                + "\"main\":{\"orderNo\":\"" + orderNo + "\"},\"sqclList\":[{\"sqclid\":\"S" + orderNo + "\",\"dbId\":\"" + orderNo
                + "\",\"dbclmc\":\"变更申请书.pdf\",\"fileUrl\":\"" + System.getProperty("apis.standin.base", "http://127.0.0.1:8090") + "/voucherImg/" + orderNo + "\"}],"
                + "\"appliClient\":[{" + party + ",\"mobile\":\"13900000010\"}],\"insuredList\":[{" + party + "}],"
                + "\"coverage\":{\"itemList\":[{\"goodsCode\":\"G" + policyNo + "\"}],"
                + "\"respondents\":[{\"insuredId\":\"N" + tail + "\",\"insuredName\":\"新被申请人\",\"identifyType\":\"01\",\"identifyNumber\":\"110101198502020023\"}],"
                + "\"riskInfoActionDutyList\":[{\"propertyType\":\"01\",\"propertyOwner\":\"" + dutyOwner + "\",\"extInfo\":\"{\\\"se\\\":600000}\"}]},"
                + "\"riskInfo\":{\"preservationType\":\"1\",\"preservationTypeDesc\":\"{\\\"ms\\\":\\\"诉讼保全\\\"}\",\"caseNo\":\"(2030)新" + tail + "\"}}}}}",
                StanderRequest.class);
    }

    @Test
    void correctionQuotedConfirmedAndRecorded() {
        String policyNo = newNo("LG") + "-L";
        String orderNo = "O" + policyNo;
        String tail = policyNo.substring(policyNo.length() - 4);
        // The owner N plus tail matches the new respondent, so the correction goes through.
        executorUtilTask.litigationGeneralCorrectCutet(correction(orderNo, policyNo, "N" + tail));

        // Filtering by policy number picks this run's quote among all recorded ones; Optional.get
        // throws if none matches, which fails the test.
        JSONObject main = sentTo("/core/correctQuotePrice").stream().map(o -> ((JSONObject) o).getJSONObject("requestBody").getJSONObject("main"))
                .filter(m -> policyNo.equals(m.getString("policyNo"))).findFirst().get();
        assertEquals("06", main.getString("endorseType"));
        JSONObject persons = main.getJSONObject("associatePersons");
        // the applicant changed only its mobile; the new respondent is numbered after the policy's, the old one removed
        assertEquals(JSON.parseObject("{\"operatorType\":\"C\",\"serialNo\":1,\"mobile\":\"13900000010\",\"orignInsuredNam\":\"投保人" + tail
                + "\",\"orignInsuredIdyNo\":\"110101199006220011\"}"), pick(persons.getJSONArray("appliClient").getJSONObject(0),
                "operatorType", "serialNo", "mobile", "orignInsuredNam", "orignInsuredIdyNo", "insuredName"));
        JSONArray respondents = persons.getJSONArray("respondents");
        // With tail 12-L the expected string is A2N12-L|D1R12-L: the new respondent is added as
        // serial 2, and the policy's respondent R plus tail is deleted as serial 1.
        assertEquals("A2N" + tail + "|D1R" + tail, respondents.getJSONObject(0).getString("operatorType") + respondents.getJSONObject(0).getString("serialNo")
                + respondents.getJSONObject(0).getString("insuredId") + "|" + respondents.getJSONObject(1).getString("operatorType")
                + respondents.getJSONObject(1).getString("serialNo") + respondents.getJSONObject(1).getString("insuredId"));
        JSONObject duty = main.getJSONObject("coverage").getJSONArray("riskInfoActionDutyList").getJSONObject(0);
        assertEquals("C1", duty.getString("operatorType") + duty.getString("serialNo"));
        // The amount 600000 is taken from the duty's extInfo field se.
        assertEquals(600000, duty.getIntValue("amount"));
        assertEquals("(2030)新" + tail, main.getJSONObject("riskInfo").getString("caseNo"));
        // preservationType was sent in the request but must not reach the quote.
        assertNull(main.getJSONObject("riskInfo").getString("preservationType"));

        // a cash duty within 1,000,000 is confirmed as EX with the policy's operator
        Map<String, Object> order = jdbc.queryForMap("select apply_no, manual, endorse_type, status, premium from apis_busi_correct_order where policy_no = ?", policyNo);
        // The three columns are joined so one assertion checks manual EX, endorse type 06 and
        // status 1.
        assertEquals("EX|06|1", order.get("manual") + "|" + order.get("endorse_type") + "|" + order.get("status"));
        JSONObject confirm = sentTo("/core/policyConfirm").stream().map(o -> ((JSONObject) o).getJSONObject("requestBody"))
                .filter(b -> order.get("apply_no").equals(b.getString("businessNo"))).findFirst().get();
        // The confirm is matched through the correct order's apply_no, and its business type,
        // underwriting type, name and payment flag are checked in one joined string.
        assertEquals("E|EX|诉保经办|3", confirm.getString("businessType") + "|" + confirm.getString("underWriteType") + "|"
                + confirm.getString("underWriteName") + "|" + confirm.getString("paymentFlag"));
        // the court's material, uploaded under the apply number
        assertEquals("1", jdbc.queryForObject("select upload_flag from apis_busi_guarantee_material where cSqclid = ?", String.class, "S" + orderNo));
        JSONArray uploaded = sentTo("/api/RESTful.api/batchUploadFile");
        assertEquals(order.get("apply_no"), uploaded.getJSONObject(uploaded.size() - 1).getJSONObject("busiDto").getString("businessNo"));
        // A successful correction sends nothing back to the court platform for this order.
        assertFalse(sentTo("/litigation/pushOnlineUwGeneralCorrect").toJSONString().contains(orderNo));
        // No Redis key named orderNo plus _litigationGeneralCorrect may remain after the call.
        assertFalse(redis.hasKey(orderNo + "_litigationGeneralCorrect"));
    }

    @Test
    void dutyOfNoRespondentPushedBackAsRefused() {
        String policyNo = newNo("LG") + "-L";
        String orderNo = "O" + policyNo;
        // X1 matches no respondent id, so the task must refuse the duty.
        executorUtilTask.litigationGeneralCorrectCutet(correction(orderNo, policyNo, "X1"));
        // The push is matched on dbid, which the request sets to the order number.
        JSONObject push = sentTo("/litigation/pushOnlineUwGeneralCorrect").stream().map(o -> (JSONObject) o)
                .filter(b -> orderNo.equals(b.getString("dbid"))).findFirst().get();
        assertEquals("2", push.getString("shjg"));
        // The refusal reason is the ERR_C10694 message with its ## placeholder replaced by the
        // unmatched owner X1.
        assertEquals(ChannelErrorCodeEnum.ERR_C10694.getValue().replace("##", "X1"), push.getString("btgyy"));
        assertEquals(0, jdbc.queryForObject("select count(*) from apis_busi_correct_order where policy_no = ?", Integer.class, policyNo));
    }

    /**
     * Copies only the listed keys whose values are non-null. A key listed here but missing from
     * the expected object, such as insuredName, therefore fails the comparison whenever the source
     * has a value for it.
     */
    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject picked = new JSONObject();
        for (String k : keys) {
            if (o.get(k) != null) {
                picked.put(k, o.get(k));
            }
        }
        return picked;
    }
}
