// Stand-in for the core system's policy detail (POST /core/policyDetail) as the correction routes read it: the reply
// standin.core gives for the key (the asked policy, in force), filled in with a whole policy of one year from today
// (start hour 0, one payment of 100.00), sold by the asking operator (operateCode) in channel BA100465, with one
// applicant (serial 1) and one plan item (item 1, goods and plan code "G" + the policy number).
package standin.insure4;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import standin.core.CoreSystemController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RestController
public class PolicyDetailController {

    private final CoreSystemController core = new CoreSystemController();

    @PostMapping(value = "/core/policyDetail", produces = MediaType.APPLICATION_JSON_VALUE)
    public String policyDetail(@RequestBody(required = false) String body) {
        JSONObject reply = JSON.parseObject(core.call("policyDetail", body));
        JSONObject replyBody = reply.getJSONObject("responseBody");
        if (replyBody == null || replyBody.getJSONObject("policy") == null) {
            return reply.toJSONString();
        }
        JSONObject asked = JSON.parseObject(body);
        JSONObject request = asked.get("requestBody") instanceof JSONObject ? asked.getJSONObject("requestBody") : asked;
        JSONObject policy = replyBody.getJSONObject("policy");
        JSONObject main = policy.getJSONObject("main");
        String policyNo = main.getString("policyNo");
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String start = LocalDate.now().format(format) + " 00:00:00";
        String end = LocalDate.now().plusYears(1).minusDays(1).format(format) + " 23:59:59";
        main.put("startDate", start);
        main.put("startDateStr", start);
        main.put("startHour", 0);
        main.put("endDate", end);
        main.put("endDateStr", end);
        main.put("payTimes", 1);
        main.put("sumPremium", 100.00);
        main.put("operateCode", request.getString("operateCode"));
        JSONObject sales = new JSONObject(true);
        sales.put("agentCode", "BA100465");
        policy.put("salesList", sales);
        JSONObject appli = new JSONObject(true);
        appli.put("serialNo", 1);
        appli.put("insuredName", "投保人");
        appli.put("identifyType", "01");
        appli.put("identifyNumber", "110101199006220011");
        policy.put("appliClient", new JSONArray(java.util.Collections.singletonList(appli)));
        JSONObject item = new JSONObject(true);
        item.put("itemNo", 1);
        item.put("goodsCode", policyNo == null ? null : "G" + policyNo);
        item.put("planCode", item.get("goodsCode"));
        policy.getJSONObject("coverage").put("itemList", new JSONArray(java.util.Collections.singletonList(item)));
        return reply.toJSONString();
    }
}
