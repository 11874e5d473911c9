// Stand-in for two core-system services whose replies differ from the generic /core/{key} one:
// - rulingsUpdate (court ruling result of a litigation policy): {"code":"200"} when the ruling names a policy (bdh)
//   and a result (cdjg), else code "400"; msg echoes the policy and result.
// - refundQueryConfirm (payment system: may the premium go back the way it was paid): flag "1" (yes, back to the
//   original account) for a policy number in refundQueryBody, else status 0 and no body.
package standin.litigation;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.LinkedHashMap;
import java.util.Map;

@RestController
public class LitigationCoreController {

    @PostMapping("/core/rulingsUpdate")
    public Map<String, Object> rulingsUpdate(@RequestBody JSONObject req) {
        JSONObject body = req.getJSONObject("body");
        JSONObject ruling = body == null ? null : body.getJSONObject("rulingResultDto");
        boolean ok = ruling != null && ruling.getString("bdh") != null && ruling.getString("cdjg") != null;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", ok ? "200" : "400");
        out.put("msg", ok ? ruling.getString("bdh") + " " + ruling.getString("cdjg") : "bdh and cdjg are required");
        return out;
    }

    @PostMapping("/core/refundQueryConfirm")
    public Map<String, Object> refundQueryConfirm(@RequestBody JSONObject req) {
        JSONObject body = req.getJSONObject("refundQueryBody");
        String policyNo = body == null ? null : body.getString("policyNo");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", policyNo == null ? 0 : 1);
        if (policyNo != null) {
            Map<String, Object> rb = new LinkedHashMap<>();
            rb.put("payWay", "1");
            rb.put("flag", "1");
            rb.put("remark", policyNo + " 原路退回");
            out.put("responseBody", rb);
        }
        return out;
    }
}
