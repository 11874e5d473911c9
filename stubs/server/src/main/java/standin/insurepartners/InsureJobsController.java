// Stand-ins for the outside systems the insure app's payment, e-policy, validation and scheduled-push jobs call:
// - document service (ePolicy.down.url): GET /ePolicy/down?bussNo=..[&fileType=BH] answers a small PDF (512 bytes)
//   naming the document; a bussNo starting with "MISSING" answers 404.
// - risk control (riskManagement.url): POST /risk/check answers code 0000 with process "I" (intercept) when the
//   request text holds "RISK_BLOCK", else "P" (pass).
// - court / litigation guarantee platform (litigation.*, liabilityInsurance.* urls): POST /litigation/**, /liability/**
//   answer {"code":"200","msg":"success"}.
// - channel / agent push targets (task-log push_target_url): POST /agent/** answers success; a path holding
//   "fail" answers 500. A channel packet {userCode, content} (content: AES/ECB Base64 with the seed 3DES-CBC(userCode,
//   pwd), pwd = the channel user's password standin.agent.pwd) is answered the same way: a packet whose content is the
//   response head, status 1 with the request head's consumerSeqNo when the content decrypts to JSON, else status 0.
package standin.insurepartners;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

@RestController
public class InsureJobsController {

    @Value("${standin.agent.pwd:apisAgentPwd}")
    private String agentPwd;

    @GetMapping("/ePolicy/down")
    public ResponseEntity<byte[]> ePolicy(@RequestParam("bussNo") String bussNo,
                                          @RequestParam(value = "fileType", required = false) String fileType) {
        if (bussNo.startsWith("MISSING")) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).build();
        }
        String pdf = "%PDF-1.4\n% stand-in " + (fileType == null ? "e-policy" : fileType) + " " + bussNo + "\n";
        pdf += String.join("", java.util.Collections.nCopies(Math.max(0, 506 - pdf.getBytes(StandardCharsets.UTF_8).length), " ")) + "%%EOF\n";
        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(pdf.getBytes(StandardCharsets.UTF_8));
    }

    @PostMapping("/risk/check")
    public Map<String, Object> risk(@RequestBody String text) {
        boolean block = text.contains("RISK_BLOCK");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("process", block ? "I" : "P");
        result.put("riskMsg", block ? "风控拦截" : "通过");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("riskResult", result);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", "0000");
        out.put("msg", "success");
        out.put("data", data);
        return out;
    }

    @PostMapping("/agent/**")
    public ResponseEntity<Map<String, Object>> agent(HttpServletRequest request, @RequestBody(required = false) String body) throws Exception {
        boolean fail = request.getRequestURI().contains("fail");
        Map<String, Object> out = new LinkedHashMap<>();
        Object packet = body == null || !body.trim().startsWith("{") ? null : JSON.parse(body);
        if (!fail && packet instanceof JSONObject && ((JSONObject) packet).getString("userCode") != null && ((JSONObject) packet).getString("content") != null) {
            String userCode = ((JSONObject) packet).getString("userCode");
            Cipher des3 = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            des3.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(userCode.getBytes(StandardCharsets.UTF_8), 24), "DESede"),
                    new IvParameterSpec(new byte[8]));
            String seed = Base64.getEncoder().encodeToString(des3.doFinal(agentPwd.getBytes(StandardCharsets.UTF_8)));
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(seed.getBytes(StandardCharsets.UTF_8), 16), "AES");
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            JSONObject sent = null;
            try {
                aes.init(Cipher.DECRYPT_MODE, key);
                sent = JSON.parseObject(new String(aes.doFinal(Base64.getDecoder().decode(((JSONObject) packet).getString("content"))), StandardCharsets.UTF_8));
            } catch (Exception e) {
                // not this user's key: answered status 0 below
            }
            JSONObject head = new JSONObject(true);
            head.put("consumerSeqNo", sent == null || sent.getJSONObject("requestHead") == null ? null : sent.getJSONObject("requestHead").getString("consumerSeqNo"));
            head.put("status", sent == null ? 0 : 1);
            head.put("appCode", sent == null ? "9999" : "0000");
            head.put("appMessage", sent == null ? "报文解密失败" : "成功");
            aes.init(Cipher.ENCRYPT_MODE, key);
            out.put("userCode", userCode);
            out.put("content", Base64.getEncoder().encodeToString(aes.doFinal(head.toJSONString().getBytes(StandardCharsets.UTF_8))));
            return ResponseEntity.ok(out);
        }
        out.put("success", !fail);
        out.put("code", fail ? "9999" : "0000");
        out.put("message", fail ? "fail" : "success");
        return ResponseEntity.status(fail ? HttpStatus.INTERNAL_SERVER_ERROR : HttpStatus.OK).body(out);
    }

    @PostMapping({"/litigation/**", "/liability/**"})
    public Map<String, Object> court() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", "200");
        out.put("msg", "success");
        return out;
    }
}
