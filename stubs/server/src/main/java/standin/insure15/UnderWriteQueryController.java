// Stand-in for the core's underwriting-status query (apis.coreapi.serv.underWriteQuery) as the endorsement
// payment callback asks it: standin.core's reply, plus, when an endorsement apply number is asked, the
// endorsement number issued for it ("E" + the apply number).
package standin.insure15;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import standin.core.CoreSystemController;

@RestController
public class UnderWriteQueryController {

    @PostMapping(value = "/core/underWriteQuery", produces = MediaType.APPLICATION_JSON_VALUE)
    public String underWriteQuery(@RequestBody(required = false) String body) {
        String reply = new CoreSystemController().call("underWriteQuery", body);
        JSONObject answer = JSON.parseObject(reply);
        // standin.core answers a JSON object request with status 1 and the asked numbers in responseBody
        if (answer.getJSONObject("responseBody") == null) {
            return reply;
        }
        Object applyNo = JSONPath.eval(JSON.parseObject(body), "$.requestBody.applyNo");
        if (applyNo != null) {
            answer.getJSONObject("responseBody").put("endorseNo", "E" + applyNo);
        }
        return JSON.toJSONString(answer);
    }
}
