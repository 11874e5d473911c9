// Stand-in for the core system's policy detail (apis.coreapi.serv.policyDetail): the reply of standin.core's generic
// /core/{key}, plus what the real core always answers with a policy: the proposal number it was issued under
// ("T" + policy number) when the request names none (the insure app's physical-exam upgrade job files its report under
// it), its policyholder list (here empty) and its sales node naming the agent ("A" + policy number) (the agent push of
// UwResultTopicsListener walks both).
package standin.insurejobs3;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
        Object policy = JSONPath.eval(reply, "$.responseBody.policy");
        if (main instanceof JSONObject && policy instanceof JSONObject) {
            ((JSONObject) policy).putIfAbsent("appliClient", new JSONArray());
            JSONObject sales = new JSONObject(true);
            sales.put("agentCode", "A" + ((JSONObject) main).getString("policyNo"));
            ((JSONObject) policy).putIfAbsent("salesList", sales);
        }
        return reply.toJSONString();
    }
}
