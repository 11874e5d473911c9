// Stand-in for the outside systems the claims app (apis-claimsapp) calls besides the core:
// - policy service (insureapp policy list/detail behind policyListAddress / policyDetailAddress):
//   POST /claims/policy/policyList, /claims/policy/policyDetail take a StanderRequest and answer a
//   WebResponse {success, code, message, result: StanderResponse}. A policy seeded with
//   POST /claims/policy/seed {policyNo, listItem{...}, policy{...}} is answered as seeded; any other policy
//   number gets a policy in force from 180 days ago to 185 days ahead, agent = the request's channel code,
//   insured = the insured name / identify number the request asks for.
//   Policy numbers starting with "NONE" are not found (status 0, appCode 0007).
// - claim notice files: POST /claims/noticeFile/query lists one paid notice a claim number;
//   POST /claims/noticeFile/core answers a small PDF naming the claim number and print type.
// - image query/download (ePolicy.down.url / newUrl): POST /claims/ePolicy/down|newDown answers one image
//   node for the business number.
// - Shuidi push target: POST /claims/shuidi/notify takes {inscompanyId, content: AES(key, json)} and answers
//   {content: AES(key, {errorCode "1"})}; key = standin.claims.shuidi-key (AES/ECB, first 16 key bytes).
//   A content that does not decrypt is answered with errorCode "0".
// - other channel push targets (Eco/HuiZe/YaoPinBao/gateway): POST /claims/partner/{name} answers
//   {success, code, message} (the reply claimsapp reads as HzResponseDTO / ClaimCommonsExecutorResponse):
//   success, code "0000" and the partner name for a JSON object body; a refusal (code "9999") for a body
//   that is empty or not a JSON object.
package standin.claims;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RestController
@RequestMapping("/claims")
public class ClaimsPartnerController {

    private static final long DAY = 24L * 3600 * 1000;

    private final Map<String, JSONObject> policies = new ConcurrentHashMap<>();

    @Value("${standin.claims.shuidi-key:sdLocalAesKey016}")
    private String shuidiKey;

    // ---------------------------------------------------------------- policy service

    @PostMapping(value = "/policy/seed", produces = MediaType.APPLICATION_JSON_VALUE)
    public String seed(@RequestBody String body) {
        JSONObject seed = JSON.parseObject(body);
        policies.put(seed.getString("policyNo"), seed);
        return "{\"success\":true}";
    }

    @PostMapping(value = "/policy/policyList", produces = MediaType.APPLICATION_JSON_VALUE)
    public String policyList(@RequestBody String body) {
        JSONObject req = JSON.parseObject(body);
        JSONObject reqBody = path(req, "policyListServiceRequest", "requestBody");
        String policyNo = reqBody == null ? null : reqBody.getString("policyNo");
        JSONObject head = new JSONObject(true);
        JSONObject respBody = new JSONObject(true);
        JSONArray list = new JSONArray();
        if (policyNo == null || policyNo.startsWith("NONE")) {
            head.put("status", 0);
            head.put("appCode", "0007");
            head.put("appMessage", "保单不存在");
        } else {
            head.put("status", 1);
            JSONObject seed = policies.get(policyNo);
            JSONObject item = seed != null && seed.get("listItem") != null ? seed.getJSONObject("listItem")
                    : defaultPolicy(policyNo, reqBody.getString("businessNature2"));
            if (item.get("insuredList") == null && reqBody.getString("insuredName") != null) {
                JSONObject insured = new JSONObject(true);
                insured.put("insuredName", reqBody.getString("insuredName"));
                insured.put("identifyNumber", reqBody.getString("identifyNumber"));
                insured.put("identifyType", "01");
                item.put("insuredList", Arrays.asList(insured));
            }
            item.put("policyNo", policyNo);
            list.add(item);
        }
        respBody.put("policyList", list);
        respBody.put("count", list.size());
        JSONObject resp = new JSONObject(true);
        resp.put("responseHead", head);
        resp.put("responseBody", respBody);
        return webResponse("policyListQueryResponse", resp);
    }

    @PostMapping(value = "/policy/policyDetail", produces = MediaType.APPLICATION_JSON_VALUE)
    public String policyDetail(@RequestBody String body) {
        JSONObject req = JSON.parseObject(body);
        JSONObject reqBody = path(req, "policyDetailServiceRequest", "requestBody");
        String policyNo = reqBody == null ? null : reqBody.getString("policyNo");
        JSONObject head = new JSONObject(true);
        JSONObject respBody = new JSONObject(true);
        if (policyNo == null || policyNo.startsWith("NONE")) {
            head.put("status", 0);
            head.put("appCode", "404");
            head.put("appMessage", "保单不存在");
        } else {
            head.put("status", 1);
            head.put("appCode", "0000");
            JSONObject seed = policies.get(policyNo);
            JSONObject policy = seed != null && seed.get("policy") != null ? seed.getJSONObject("policy")
                    : defaultPolicy(policyNo, null);
            policy.put("policyNo", policyNo);
            respBody.put("policy", policy);
        }
        JSONObject resp = new JSONObject(true);
        resp.put("responseHead", head);
        resp.put("responseBody", respBody);
        return webResponse("policyDetailResponse", resp);
    }

    private static JSONObject defaultPolicy(String policyNo, String agentCode) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        JSONObject p = new JSONObject(true);
        p.put("policyNo", policyNo);
        p.put("startDateStr", f.format(new Date(now - 180 * DAY)));
        p.put("endDateStr", f.format(new Date(now + 185 * DAY)));
        p.put("policyStatus", "1");
        p.put("agentCode", agentCode);
        return p;
    }

    private static String webResponse(String field, JSONObject resp) {
        JSONObject result = new JSONObject(true);
        result.put(field, resp);
        JSONObject web = new JSONObject(true);
        web.put("success", true);
        web.put("code", "0");
        web.put("message", "成功");
        web.put("result", result);
        return web.toJSONString();
    }

    private static JSONObject path(JSONObject o, String... keys) {
        for (String k : keys) {
            if (o == null || !(o.get(k) instanceof JSONObject)) {
                return null;
            }
            o = o.getJSONObject(k);
        }
        return o;
    }

    // ---------------------------------------------------------------- claim notice files

    @PostMapping(value = "/noticeFile/query", produces = MediaType.APPLICATION_JSON_VALUE)
    public String noticeFileQuery(@RequestBody String body) {
        JSONObject vo = path(JSON.parseObject(body), "body", "reportVo");
        JSONObject reply = new JSONObject(true);
        JSONObject respBody = new JSONObject(true);
        JSONArray paid = new JSONArray();
        String claimNo = vo == null ? null : vo.getString("claimNo");
        if (claimNo != null && !claimNo.isEmpty()) {
            JSONObject item = new JSONObject(true);
            item.put("claimNo", claimNo);
            item.put("compensateNo", claimNo + "-C1");
            item.put("printType", "PAY");
            paid.add(item);
        }
        respBody.put("paid", paid);
        reply.put("body", respBody);
        return reply.toJSONString();
    }

    @PostMapping(value = "/noticeFile/core", produces = MediaType.APPLICATION_PDF_VALUE)
    public byte[] noticeFileCore(@RequestBody String body) {
        JSONObject vo = path(JSON.parseObject(body), "body", "reportVo");
        String claimNo = vo == null ? "" : String.valueOf(vo.getString("claimNo"));
        String printType = vo == null ? "" : String.valueOf(vo.getString("printType"));
        if (claimNo.isEmpty() || "null".equals(claimNo)) {
            return new byte[0];
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n% claim notice " + claimNo + " " + printType + "\n");
        String text = "BT /F1 12 Tf 72 720 Td (Claim notice " + claimNo + " " + printType + ") Tj ET";
        pdf.append("1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n")
                .append("2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n")
                .append("3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R >> endobj\n")
                .append("4 0 obj << /Length ").append(text.length()).append(" >> stream\n").append(text).append("\nendstream endobj\n");
        while (pdf.length() < 1200) {
            pdf.append("% ").append(claimNo).append(' ').append(printType).append('\n');
        }
        pdf.append("trailer << /Root 1 0 R >>\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- image query / download

    @PostMapping(value = {"/ePolicy/down", "/ePolicy/newDown"}, produces = MediaType.APPLICATION_JSON_VALUE)
    public String imageQuery(@RequestBody String body) {
        JSONObject meta = path(JSON.parseObject(body), "requestBody", "metaData");
        String businessNo = meta == null ? null : meta.getString("businessNo");
        JSONObject head = new JSONObject(true);
        JSONObject reply = new JSONObject(true);
        reply.put("responseHead", head);
        if (businessNo == null || businessNo.isEmpty()) {
            head.put("errorCode", "0");
            head.put("errorMessage", "业务号为空");
            return reply.toJSONString();
        }
        head.put("errorCode", "1");
        head.put("errorMessage", "成功");
        JSONObject node = new JSONObject(true);
        node.put("businessNo", businessNo);
        node.put("imgId", "IMG" + Math.abs(businessNo.hashCode()));
        node.put("fileName", businessNo + ".jpg");
        node.put("fileSize", 1.0);
        node.put("imgTypePath", "|999|");
        node.put("imgTypeName", "|其他|");
        node.put("imgURL", "http://127.0.0.1:8090/claims/ePolicy/img/" + businessNo + ".jpg");
        JSONObject respBody = new JSONObject(true);
        respBody.put("size", 1);
        respBody.put("imageNodes", Arrays.asList(node));
        reply.put("responseBody", respBody);
        return reply.toJSONString();
    }

    // ---------------------------------------------------------------- channel push targets

    @PostMapping(value = "/shuidi/notify", produces = MediaType.APPLICATION_JSON_VALUE)
    public String shuidiNotify(@RequestBody String body) {
        JSONObject answer = new JSONObject(true);
        try {
            String content = JSON.parseObject(body).getString("content");
            JSON.parse(aes(Cipher.DECRYPT_MODE, content));
            answer.put("errorCode", "1");
            answer.put("errorMsg", "成功");
        } catch (Exception e) {
            answer.put("errorCode", "0");
            answer.put("errorMsg", "报文解密失败");
        }
        JSONObject reply = new JSONObject(true);
        try {
            reply.put("content", aes(Cipher.ENCRYPT_MODE, answer.toJSONString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return reply.toJSONString();
    }

    private String aes(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(shuidiKey.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    @PostMapping(value = "/partner/{name}", produces = MediaType.APPLICATION_JSON_VALUE)
    public String partner(@PathVariable String name, @RequestBody(required = false) String body) {
        boolean ok;
        try {
            ok = JSON.parse(body) instanceof JSONObject;
        } catch (Exception e) {
            ok = false;
        }
        JSONObject reply = new JSONObject(true);
        reply.put("success", ok);
        reply.put("code", ok ? "0000" : "9999");
        reply.put("message", ok ? name + " 接收成功" : "报文无法解析");
        return reply.toJSONString();
    }
}
