// Stand-in for the core system's policy detail (apis.coreapi.serv.policyDetail): the reply of standin.core's generic
// /core/{key}, plus the proposal number the policy was issued under ("T" + policy number) when the request names none,
// as the real core always answers it (the insure app's physical-exam upgrade job files its report under it).
package standin.insurejobs3;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import standin.core.CoreSystemController;

@RestController
public class PolicyDetailController {

    private final CoreSystemController core = new CoreSystemController();

    @PostMapping(value = "/core/policyDetail", produces = MediaType.APPLICATION_JSON_VALUE)
    public String policyDetail(@RequestBody(required = false) String body) {
        JSONObject reply = JSON.parseObject(core.call("policyDetail", body), com.alibaba.fastjson.parser.Feature.OrderedField);
        Object main = JSONPath.eval(reply, "$.responseBody.policy.main");
        if (main instanceof JSONObject && ((JSONObject) main).getString("proposalNo") == null && ((JSONObject) main).getString("policyNo") != null) {
            ((JSONObject) main).put("proposalNo", "T" + ((JSONObject) main).getString("policyNo"));
        }
        return reply.toJSONString();
    }
}
