// Stand-in for the partner systems the analysis app (apis-analysisapp) and the xxl-job executor (apis-xxljob-executor) call:
//  - SG platform (coreapi.thirdp.* urls): POST /thirdp/riskInsure (AES/ECB/PKCS5 Base64 body both ways, key
//    standin.thirdp.aes-key = the apps' coreapi.thirdp.aesKey), /thirdp/claimRegist, /thirdp/mxClaimSupplement,
//    /thirdp/jXCreateBillCheckTask, /thirdp/jXBillCheckDetail (plain JSON);
//  - the MeiXin partner's callback urls (channel configs / task logs): POST /mx/** with the signed query string.
// Replies are in the shape each caller parses; numbers are generated, ids are echoed from the request.
// A request without the expected content is answered with the caller's failure code.
package standin.analysis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

@RestController
public class AnalysisPartnerController {

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100000000L);

    @Value("${standin.thirdp.aes-key:apisThirdpAesK16}")
    private String aesKey;

    private static String newNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%08d", SEQ.incrementAndGet() % 100000000L);
    }

    private static JSONObject parse(String body) {
        try {
            Object o = body == null ? null : JSON.parse(body);
            return o instanceof JSONObject ? (JSONObject) o : null;
        } catch (Exception e) {
            return null;
        }
    }

    private String aes(String text, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    /** Risk upload: the encrypted {head, agency, data}; answers encrypted {head{resultCode}, data{errorCode}}. */
    @PostMapping(value = "/thirdp/riskInsure", produces = MediaType.TEXT_PLAIN_VALUE)
    public String riskInsure(@RequestBody(required = false) String body) throws Exception {
        JSONObject req = null;
        try {
            req = parse(aes(body, Cipher.DECRYPT_MODE));
        } catch (Exception e) {
            // not our key or not encrypted: refused below
        }
        JSONObject reqHead = req == null ? null : req.getJSONObject("head");
        boolean ok = reqHead != null && req.get("data") != null;
        JSONObject head = new JSONObject(true);
        head.put("serviceName", reqHead == null ? null : reqHead.getString("serviceName"));
        head.put("uuid", reqHead == null ? null : reqHead.getString("uuid"));
        head.put("resultCode", ok ? "0000" : "9999");
        head.put("resultMsg", ok ? "成功" : "报文无法解密或缺少数据");
        JSONObject data = new JSONObject(true);
        data.put("errorCode", ok ? "0000" : "9999");
        data.put("errorMsg", head.getString("resultMsg"));
        data.put("uploadId", reqHead == null ? null : reqHead.getString("uploadId"));
        JSONObject reply = new JSONObject(true);
        reply.put("head", head);
        reply.put("data", data);
        return aes(reply.toJSONString(), Cipher.ENCRYPT_MODE);
    }

    /** Claim registration: {head, body{claimMain{claimApplyId}}}; status 1 = accepted. */
    @PostMapping(value = "/thirdp/claimRegist", produces = MediaType.APPLICATION_JSON_VALUE)
    public String claimRegist(@RequestBody(required = false) String body) {
        JSONObject req = parse(body);
        JSONObject reqBody = req == null ? null : req.getJSONObject("body");
        JSONObject main = reqBody == null ? null : reqBody.getJSONObject("claimMain");
        JSONObject reqHead = req == null ? null : req.getJSONObject("head");
        boolean ok = main != null && main.getString("claimApplyId") != null;
        JSONObject head = new JSONObject(true);
        head.put("consumerSeqNo", reqHead == null ? null : reqHead.getString("consumerSeqNo"));
        head.put("providerSeqNo", newNo("SG"));
        head.put("status", ok ? 1 : 0);
        head.put("appCode", ok ? "0000" : "9999");
        head.put("appMessage", ok ? "成功" : "缺少理赔申请信息");
        if (!ok) {
            head.put("errType", 100);
        }
        JSONObject out = new JSONObject(true);
        out.put("claimApplyId", main == null ? null : main.getString("claimApplyId"));
        JSONObject reply = new JSONObject(true);
        reply.put("head", head);
        reply.put("body", out);
        return reply.toJSONString();
    }

    /** Claim material supplement: status 0 = accepted. */
    @PostMapping(value = "/thirdp/mxClaimSupplement", produces = MediaType.APPLICATION_JSON_VALUE)
    public String claimSupplement(@RequestBody(required = false) String body) {
        JSONObject req = parse(body);
        boolean ok = req != null && req.get("body") != null;
        JSONObject reqHead = req == null ? null : req.getJSONObject("head");
        JSONObject head = new JSONObject(true);
        head.put("consumerSeqNo", reqHead == null ? null : reqHead.getString("consumerSeqNo"));
        head.put("providerSeqNo", newNo("SG"));
        head.put("status", ok ? 0 : 1);
        head.put("appCode", ok ? "0000" : "9999");
        head.put("appMessage", ok ? "成功" : "缺少补材信息");
        JSONObject reply = new JSONObject(true);
        reply.put("head", head);
        return reply.toJSONString();
    }

    /** Bill check task: answers a new check task number (status 0 = success). */
    @PostMapping(value = "/thirdp/jXCreateBillCheckTask", produces = MediaType.APPLICATION_JSON_VALUE)
    public String createBillCheckTask(@RequestBody(required = false) String body) {
        JSONObject req = parse(body);
        boolean ok = req != null && !req.isEmpty();
        JSONObject reply = new JSONObject(true);
        reply.put("responseHead", responseHead(ok, ok ? "成功" : "缺少对账任务信息"));
        if (ok) {
            JSONObject out = new JSONObject(true);
            out.put("checkTaskNo", newNo("CT"));
            out.put("checkStatus", "0");
            reply.put("responseBody", out);
        }
        return reply.toJSONString();
    }

    /** Bill check detail upload (status 0 = received). */
    @PostMapping(value = "/thirdp/jXBillCheckDetail", produces = MediaType.APPLICATION_JSON_VALUE)
    public String billCheckDetail(@RequestBody(required = false) String body) {
        JSONObject req = parse(body);
        boolean ok = req != null && !req.isEmpty();
        JSONObject reply = new JSONObject(true);
        reply.put("responseHead", responseHead(ok, ok ? "成功" : "缺少对账明细"));
        return reply.toJSONString();
    }

    private static JSONObject responseHead(boolean ok, String message) {
        JSONObject head = new JSONObject(true);
        head.put("providerSeqNo", newNo("SG"));
        head.put("status", ok ? 0 : 1);
        head.put("appCode", ok ? "0000" : "9999");
        head.put("appMessage", message);
        return head;
    }

    /** MeiXin partner callbacks: a signed url (timestamp, nonce, signature, companyId) and a MeiXin envelope. */
    @PostMapping(value = "/mx/**", produces = MediaType.APPLICATION_JSON_VALUE)
    public String meiXin(@RequestParam(value = "signature", required = false) String signature,
                         @RequestParam(value = "companyId", required = false) String companyId,
                         @RequestBody(required = false) String body) {
        JSONObject req = parse(body);
        boolean ok = signature != null && !signature.isEmpty() && req != null && req.get("requestData") != null;
        JSONObject reply = new JSONObject(true);
        reply.put("requestType", req == null ? null : req.getString("requestType"));
        reply.put("requestId", req == null ? null : req.getString("requestId"));
        reply.put("responseTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        reply.put("companyId", companyId);
        reply.put("resultCode", ok ? "000000" : "999999");
        reply.put("resultMsg", ok ? "成功" : "未签名或缺少数据");
        return reply.toJSONString();
    }
}
