// Stand-in for the JSF HTTP gateway used by the JSF-over-HTTP client (ins-channel-jsf-client, JsfHttpClient; ins-channel-jsf.url):
// POST /jsf/gateway takes a JSFRequest {namespace, clazzName, methodName, paramType[], param[]} as JSON and
// answers the JSON of the called method's return value.
// Served: com.jd.jrdp.exts.server.IdentityAuthenticationService#execute(methodName, params, optType), the
// identity (real-name) check: params {reqSerialNo, businessId, idType, signature, param{idCard, name, ...}}.
// Answers {code, msg, data{name, idCard, birthday, validityOfCertificate, ...}}: without businessId or signature code "EP002"; otherwise "SU200" with
// data.verifyRs (ID card, idType "1": "NAME_SAME" for a valid ID number and a name, else "ID_NOT_EXIST") or
// data.resultCode (other certificates: "01" with a name and number, else "11").
// Any other interface or method is answered with HTTP 404.
package standin.apps;

import cn.hutool.core.util.IdcardUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class JsfGatewayController {

    private static final String IDENTITY = "com.jd.jrdp.exts.server.IdentityAuthenticationService";

    @PostMapping(value = "/jsf/gateway", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<String> call(@RequestBody String body) {
        JSONObject req = JSON.parseObject(body);
        if (!IDENTITY.equals(req.getString("clazzName")) || !"execute".equals(req.getString("methodName"))) {
            return ResponseEntity.notFound().build();
        }
        JSONArray params = req.getJSONArray("param");
        JSONObject paramMap = params == null || params.size() < 2 ? null : params.getJSONObject(1);
        return ResponseEntity.ok(JSON.toJSONString(identity(paramMap)));
    }

    private JSONObject identity(JSONObject paramMap) {
        JSONObject reply = new JSONObject(true);
        if (paramMap == null || isBlank(paramMap.getString("businessId")) || isBlank(paramMap.getString("signature"))) {
            reply.put("code", "EP002");
            reply.put("msg", "签名校验失败");
            return reply;
        }
        JSONObject person = paramMap.getJSONObject("param");
        String idCard = person == null ? null : person.getString("idCard");
        String name = person == null ? null : person.getString("name");
        JSONObject data = new JSONObject(true);
        data.put("reqSerialNo", paramMap.getString("reqSerialNo"));
        data.put("name", name);
        data.put("idCard", idCard);
        if (person != null) {
            data.put("birthday", person.getString("birthday"));
            data.put("validityOfCertificate", person.getString("validityOfCertificate"));
        }
        boolean found = !isBlank(name) && !isBlank(idCard);
        if ("1".equals(paramMap.getString("idType"))) {
            data.put("verifyRs", found && IdcardUtil.isValidCard(idCard) ? "NAME_SAME" : "ID_NOT_EXIST");
        } else {
            data.put("resultCode", found ? "01" : "11");
        }
        reply.put("code", "SU200");
        reply.put("msg", "成功");
        reply.put("data", data);
        return reply;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
