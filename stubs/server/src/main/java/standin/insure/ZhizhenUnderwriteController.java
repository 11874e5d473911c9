// Stand-in for the manual underwriting supplier: POST /zhizhen/{op} (submit, supply, cancel). The request body
// is {head, body (DES-encrypted)}; every call is accepted: state 0, result state "1", business state 1.
package standin.insure;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ZhizhenUnderwriteController {

    @PostMapping("/zhizhen/{op}")
    public Map<String, Object> call(@PathVariable String op) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("state", "1");
        result.put("businessState", 1);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("state", 0);
        reply.put("message", "成功");
        reply.put("result", result);
        return reply;
    }
}
