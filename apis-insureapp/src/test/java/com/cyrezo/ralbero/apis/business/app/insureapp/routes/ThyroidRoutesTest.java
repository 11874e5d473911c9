/*
 * Runs the thyroid evaluation round trip through the insure routes. It registers a channel user,
 * posts an address request carrying a callback URL, and checks three things: the reply, the signed
 * request passed to the supplier, and the address log row. It then posts a signed result notice
 * and checks the result log, the callback flag and the forwarded callback. Last, it confirms that
 * a repeated notice is refused. The helpers call, header, sentTo, newNo and jdbc come from
 * RoutesTestBase.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.crypto.SecureUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ThyroidNoticeDataRequestDTO;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Thyroid evaluation: /insure/thyroidAddress logs the evaluation, /insure/thyroidNotice records its result. */
class ThyroidRoutesTest extends RoutesTestBase {

    @Test
    void addressIsLoggedAndSignedNoticeIsRecordedAndPassedToTheChannel() {
        String user = newNo("TH");
        // The user row needs channel CH-TH, deleted 0 and valid_status '1' so the address route
        // can resolve the account's channel, which the supplier request is later checked for.
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, deleted, valid_status) values (?, ?, 'CH-TH', 0, '1')",
                user, user);
        String bzId = newNo("BZ");
        String callback = System.getProperty("apis.standin.base", "http://127.0.0.1:8090") + "/thyroid/callback";
        // The header template has USER replaced by the new user code, so the route resolves this
        // test's account.
        JSONObject reply = call("/insure/thyroidAddress", header("thyroidAddress").replace(USER, user), "thyroidAddressRequest",
                "{\"thyroidAddressBody\":{\"callbackUrl\":\"" + callback + "\",\"data\":{\"bzId\":\"" + bzId
                        + "\",\"guId\":\"G1\",\"gender\":\"1\",\"planCode\":\"NO-PLAN\"}}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        // The route derives the serial number as "TS" plus bzId, so bzId X gives TSX. The address
        // log, the result log and the callback are all matched by this value.
        String serialNumber = "TS" + bzId;
        assertEquals(serialNumber, reply.getJSONObject("result").getJSONObject("thyroidAddressResponse")
                .getJSONObject("data").getString("serialNumber"));
        // the supplier got the account's channel and the data signed with the app key
        JSONArray sent = sentTo("/thyroid/address");
        // sentTo returns the requests recorded for the path, and the most recent one is the
        // request this test caused.
        JSONObject asked = sent.getJSONObject(sent.size() - 1);
        assertEquals("CH-TH", asked.getJSONObject("data").getString("channelCode"));
        // The expected sign is the upper-case MD5 hex of the data map serialized with sorted keys
        // and followed by the app key. A change in key order or in the key string breaks the
        // match.
        assertEquals(SecureUtil.md5(JSON.toJSONString(asked.getJSONObject("data").getInnerMap(),
                com.alibaba.fastjson.serializer.SerializerFeature.MapSortField) + "apis-thyroid-key").toUpperCase(), asked.getString("sign"));
        Map<String, Object> row = jdbc.queryForMap("select * from apis_busi_thyroid_address_log where serialNumber = ?", serialNumber);
        assertEquals(bzId, row.get("bzID"));
        assertEquals(callback, row.get("callbackUrl"));

        // The notice is signed the same way, over the exact JSON text that is then placed in the
        // body. Reusing content keeps the signed text identical to what the route receives.
        ThyroidNoticeDataRequestDTO data = new ThyroidNoticeDataRequestDTO();
        data.setSerialNumber(serialNumber);
        data.setBzId(bzId);
        data.setStatus(1);
        data.setAcr("ACR-3");
        String content = JSON.toJSONString(data);
        String sign = SecureUtil.md5(content + "apis-thyroid-key").toUpperCase();
        JSONObject notice = call("/insure/thyroidNotice", header("thyroidNotice"), "thyroidNoticeRequest",
                "{\"data\":" + content + ",\"sign\":\"" + sign + "\"}");
        assertTrue(notice.getBooleanValue("success"), notice.toJSONString());
        assertEquals("ACR-3", jdbc.queryForObject("select acr from apis_busi_thyroid_result_log where serialNumber = ?", String.class, serialNumber));
        // isCallback becomes 1 on the address row once the result has been passed on to the stored
        // callbackUrl.
        assertEquals(1, jdbc.queryForObject("select isCallback from apis_busi_thyroid_address_log where serialNumber = ?", Integer.class, serialNumber));
        JSONArray told = sentTo("/thyroid/callback");
        assertEquals(serialNumber, told.getJSONObject(told.size() - 1).getString("serialNumber"));

        // the same result a second time is refused as already notified
        JSONObject again = call("/insure/thyroidNotice", header("thyroidNotice"), "thyroidNoticeRequest",
                "{\"data\":" + content + ",\"sign\":\"" + sign + "\"}");
        // Both conditions must hold: the call fails, and its message marks the result as already
        // notified.
        assertTrue(!again.getBooleanValue("success") && "已通知".equals(again.getString("message")), again.toJSONString());
    }
}
