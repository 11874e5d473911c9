// Stand-in for the anti-money-laundering (sanction list) service the insure app's fxqCustomerCheck calls
// (fxqCustomer.loginUrl / customerurl):
// - POST /fxq/login (form username, password) answers {"code":"1","objectData":"<token>"}.
// - POST /fxq/customer (JSON FxqReqDTO, header AUTHORIZATION) answers code 200 with one result per customer:
//   a customer of country "IRN" is a high-risk-country hit (countryResult true), a name holding "SANCTION"
//   is a name+id hit of hitType "UI", sanctionType "S"; others are clear. Without a token it answers code "1".
package standin.aml;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FxqController {

    @PostMapping("/fxq/login")
    public JSONObject login(@RequestParam("username") String user) {
        JSONObject out = new JSONObject(true);
        out.put("code", "1");
        out.put("objectData", "FXQ-TOKEN-" + user);
        return out;
    }

    @PostMapping("/fxq/customer")
    public JSONObject customer(@RequestHeader(value = "AUTHORIZATION", required = false) String token, @RequestBody String body) {
        JSONObject out = new JSONObject(true);
        if (token == null || token.isEmpty()) {
            out.put("code", "1");
            return out;
        }
        JSONArray custs = new JSONArray();
        JSONArray in = JSON.parseObject(body).getJSONArray("custList");
        for (int i = 0; in != null && i < in.size(); i++) {
            JSONObject customer = in.getJSONObject(i);
            JSONObject outcome = new JSONObject(true);
            for (String k : new String[] {"name", "idNo", "idType", "personType", "additional"}) {
                outcome.put(k, customer.getString(k));
            }
            boolean sanction = String.valueOf(customer.getString("name")).contains("SANCTION");
            outcome.put("countryResult", "IRN".equals(customer.getString("country")));
            outcome.put("result", sanction);
            JSONArray hits = new JSONArray();
            if (sanction) {
                JSONObject hit = new JSONObject(true);
                hit.put("name", customer.getString("name"));
                hit.put("idNo", customer.getString("idNo"));
                hit.put("hitType", "UI");
                hit.put("sanctionType", "S");
                hits.add(hit);
            }
            outcome.put("list", hits);
            custs.add(outcome);
        }
        JSONObject data = new JSONObject(true);
        data.put("custList", custs);
        out.put("code", "200");
        out.put("objectData", data);
        return out;
    }
}
