// Stand-in for the core system's endorsement quote (POST /core/correctQuotePrice) as the correction routes read it:
// the reply standin.core gives for the key, plus the endorsement's application number (applyNo, which the confirm
// then names) and the premium change of a group change, computed from its team persons: the base premium of each
// person added ("A") counts in, of each person deleted ("D") counts out.
package standin.insure4;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import standin.core.CoreSystemController;

import java.math.BigDecimal;

@RestController
public class CorrectQuotePriceController {

    private final CoreSystemController core = new CoreSystemController();

    @PostMapping(value = "/core/correctQuotePrice", produces = MediaType.APPLICATION_JSON_VALUE)
    public String correctQuotePrice(@RequestBody(required = false) String body) {
        JSONObject reply = JSON.parseObject(core.call("correctQuotePrice", body));
        JSONObject replyBody = reply.getJSONObject("responseBody");
        if (replyBody == null) {
            return reply.toJSONString();
        }
        JSONObject main = replyBody.getJSONObject("endorseApply").getJSONObject("main");
        main.put("applyNo", "A" + main.getString("endorseNo").substring(1));
        JSONObject team = main.getJSONObject("teamPersons");
        JSONArray employees = team == null ? null : team.getJSONArray("employeeList");
        if (employees != null) {
            BigDecimal change = BigDecimal.ZERO;
            for (int i = 0; i < employees.size(); i++) {
                JSONObject employee = employees.getJSONObject(i);
                BigDecimal premium = employee.getBigDecimal("basePremium") == null ? BigDecimal.ZERO : employee.getBigDecimal("basePremium");
                if ("A".equals(employee.getString("operatorType"))) {
                    change = change.add(premium);
                } else if ("D".equals(employee.getString("operatorType"))) {
                    change = change.subtract(premium);
                }
            }
            main.put("chgSumPremium", change);
        }
        return reply.toJSONString();
    }
}
