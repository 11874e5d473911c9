// Stand-in for the ZYBX (中银保信) risk-management service (zybxRiskManagement.*Url): POST /zybx/accident,
// /zybx/majorDiseaseCheck, /zybx/supplementaryMedicalCheck, /zybx/allowanceCheck take the risk request
// {systemId, token, data{credentialsCode, ...}} and answer {code "001", result}; a person (data.credentialsCode)
// asked on the same check before is flagged "Y": dense applications (dense) on the accident and major-disease
// checks, repeated checks (abnormalCheck) on the others, else "N". Without systemId or token: code "002".
package standin.zybx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RestController
public class ZybxRiskController {

    private final Map<String, Integer> asked = new ConcurrentHashMap<>();

    @PostMapping("/zybx/{check}")
    public Map<String, Object> check(@PathVariable String check, @RequestBody String text) {
        JSONObject req = JSON.parseObject(text);
        Map<String, Object> out = new LinkedHashMap<>();
        if (req.getString("systemId") == null || req.getString("token") == null) {
            out.put("code", "002");
            out.put("message", "系统认证失败");
            return out;
        }
        JSONObject data = req.getJSONObject("data");
        String person = data == null ? null : data.getString("credentialsCode");
        boolean again = person != null && asked.merge(check + "|" + person, 1, Integer::sum) > 1;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("accident".equals(check) || "majorDiseaseCheck".equals(check) ? "dense" : "abnormalCheck", again ? "Y" : "N");
        out.put("code", "001");
        out.put("result", result);
        return out;
    }
}
