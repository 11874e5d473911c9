// Stand-in for the other partners the xxl-job executor (apis-xxljob-executor) calls:
//  - manual underwriting supplier (insureapp's cancel too): POST /zz/** with {head{account, reqTime, key, businessType}, body} where body is
//    DES/ECB/PKCS5 Base64 of the JSON request (key: first 8 bytes of standin.zz.secret = the supplier row's secret);
//    answers {state 0, result{businessState 1, state "1"}} (state 2 when the body does not decrypt to a request with reqOrderNo);
//  - channel (agent) callbacks: POST /channel/** with a JSON packet; answers a packet {userCode, content} where
//    content is AES/ECB Base64 with a seed = 3DES-CBC(userCode, pwd) of the channel user standin.agent.user-code /
//    standin.agent.pwd; the content carries status 1 (success) and a proposal number;
//  - media downloads: GET /mx/media/{name} gives a small file.
package standin.analysis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicLong;

@RestController
public class AnalysisAgentController {

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100000000L);

    @Value("${standin.zz.secret:apisZzSecret}")
    private String zzSecret;
    @Value("${standin.agent.user-code:APISAGENT}")
    private String agentUserCode;
    @Value("${standin.agent.pwd:apisAgentPwd}")
    private String agentPwd;

    private static JSONObject parse(String body) {
        try {
            Object o = body == null ? null : JSON.parse(body);
            return o instanceof JSONObject ? (JSONObject) o : null;
        } catch (Exception e) {
            return null;
        }
    }

    @PostMapping(value = "/zz/**", produces = MediaType.APPLICATION_JSON_VALUE)
    public String zhizhen(@RequestBody(required = false) String body) {
        JSONObject req = parse(body);
        JSONObject request = null;
        try {
            Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(zzSecret.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            request = parse(new String(des.doFinal(Base64.getDecoder().decode(req.getString("body"))), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // not our key or no body: refused below
        }
        boolean ok = req != null && req.getJSONObject("head") != null && request != null && request.getString("reqOrderNo") != null;
        JSONObject result = new JSONObject(true);
        result.put("businessState", ok ? 1 : 0);
        result.put("state", ok ? "1" : "0");
        result.put("message", ok ? "业务处理成功" : "参数校验失败");
        JSONObject reply = new JSONObject(true);
        reply.put("state", ok ? 0 : 2);
        reply.put("message", result.getString("message"));
        reply.put("result", result);
        return reply.toJSONString();
    }

    @PostMapping(value = "/channel/**", produces = MediaType.APPLICATION_JSON_VALUE)
    public String agent(@RequestBody(required = false) String body) throws Exception {
        JSONObject req = parse(body);
        boolean ok = req != null && !req.isEmpty();
        JSONObject head = new JSONObject(true);
        head.put("status", ok ? 1 : 0);
        head.put("appCode", ok ? "0000" : "9999");
        head.put("appMessage", ok ? "成功" : "报文为空");
        JSONObject content = new JSONObject(true);
        content.putAll(head);
        content.put("responseHead", head);
        content.put("responseBody", JSON.parseObject("{\"main\":{\"proposalNo\":\"TP" + SEQ.incrementAndGet() + "\"}}"));

        Cipher des3 = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        des3.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(agentUserCode.getBytes(StandardCharsets.UTF_8), 24), "DESede"),
                new IvParameterSpec(new byte[8]));
        String seed = Base64.getEncoder().encodeToString(des3.doFinal(agentPwd.getBytes(StandardCharsets.UTF_8)));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(seed.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        JSONObject reply = new JSONObject(true);
        reply.put("userCode", agentUserCode);
        reply.put("content", Base64.getEncoder().encodeToString(aes.doFinal(content.toJSONString().getBytes(StandardCharsets.UTF_8))));
        return reply.toJSONString();
    }

    @GetMapping(value = "/mx/media/{name:.+}", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    public byte[] media(@PathVariable String name) {
        return ("standin media " + name).getBytes(StandardCharsets.UTF_8);
    }
}
