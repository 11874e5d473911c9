// Stand-in for the sale-management system the admin console's sub-account pages call
// (sale.AgentList, sale.BdInfoList, sale.ProductsInfo, sale.AgentInfo: JSON POST; sale.Encrypt: GET).
// Answers are derived from the request: agent and salesman codes are echoed, products and plans are
// numbered after the agent code, the password digest is computed.
package standin.sale;

import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RestController
@RequestMapping("/sale")
public class SaleSystemController {

    private static final Map<String, Object> OK_HEAD = Map.of("appCode", "0000", "appMessage", "成功");

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(Map<String, Object> request) {
        Object b = request == null ? null : request.get("body");
        return b instanceof Map ? (Map<String, Object>) b : Map.of();
    }

    private static String str(Map<String, Object> m, String key, String dflt) {
        Object v = m.get(key);
        return v == null || v.toString().isEmpty() ? dflt : v.toString();
    }

    private static Map<String, Object> answer(Object body) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("head", OK_HEAD);
        r.put("body", body);
        return r;
    }

    /** Agents the user may see: body is a JSON text, as the caller keeps it as a string. */
    @PostMapping("/agentList")
    public Map<String, Object> agentList(@RequestBody Map<String, Object> request) {
        String user = str(body(request), "userCode", "unknown");
        return answer("[{\"agentCode\":\"AG_" + user + "\",\"agentName\":\"agent of " + user + "\"}]");
    }

    /** Salesmen page: bdCode/bdName filter echoed, pageSize rows numbered from the page start. */
    @PostMapping("/bdInfoList")
    public Map<String, Object> bdInfoList(@RequestBody Map<String, Object> request) {
        Map<String, Object> b = body(request);
        int size = Integer.parseInt(str(b, "pageSize", "10")), page = Integer.parseInt(str(b, "pageNum", "1"));
        String code = str(b, "bdCode", "BD"), name = str(b, "bdName", "salesman");
        int total = 3;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size + 1; i <= Math.min(total, page * size); i++) {
            list.add(Map.of("bdCode", code + i, "bdName", name + " " + i, "comCodeList", List.of("3100" + i)));
        }
        return answer(Map.of("count", String.valueOf(total), "bdInfoList", list));
    }

    /** Products granted to the agent: two products named after the agent code, two plans each. */
    @PostMapping("/productsInfo")
    public Map<String, Object> productsInfo(@RequestBody Map<String, Object> request) {
        String agent = str(body(request), "agentCode", "AG");
        List<Map<String, Object>> products = new ArrayList<>();
        for (int p = 1; p <= 2; p++) {
            String code = agent + "-P" + p;
            products.add(Map.of("productCode", code, "productName", "product " + code, "goodsCode", "G-" + code,
                    "planList", List.of(Map.of("planCode", code + "-1"), Map.of("planCode", code + "-2"))));
        }
        return answer(products);
    }

    /** One agent's details. */
    @PostMapping("/agentInfo")
    public Map<String, Object> agentInfo(@RequestBody Map<String, Object> request) {
        String agent = str(body(request), "agentCode", "AG");
        return answer(Map.of("agentCode", agent, "agentName", "agent " + agent, "branchCode", "31000000", "jfeeFlag", "1"));
    }

    /** Password encryption: the MD5 hex digest of the password. */
    @GetMapping("/encrypt")
    public String encrypt(@RequestParam(value = "password", defaultValue = "") String password) {
        return DigestUtils.md5DigestAsHex(password.getBytes(StandardCharsets.UTF_8));
    }
}
