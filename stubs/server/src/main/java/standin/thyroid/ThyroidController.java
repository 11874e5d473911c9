// Stand-in for the thyroid evaluation supplier: POST /thyroid/address answers success with serial number
// "TS" + the request's bzId; POST /thyroid/callback is a channel's result callback (accepts anything).
package standin.thyroid;

import com.alibaba.fastjson.JSONObject;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ThyroidController {

    @PostMapping("/thyroid/address")
    public JSONObject address(@RequestBody(required = false) String body) {
        JSONObject req = body == null ? new JSONObject() : JSONObject.parseObject(body);
        String bzId = req.getJSONObject("data") == null ? null : req.getJSONObject("data").getString("bzId");
        JSONObject data = new JSONObject(true);
        data.put("serialNumber", "TS" + bzId);
        data.put("bzId", bzId);
        data.put("appId", req.getString("appId"));
        JSONObject reply = new JSONObject(true);
        reply.put("code", "0000");
        reply.put("desc", "成功");
        reply.put("data", data);
        return reply;
    }

    @PostMapping("/thyroid/callback")
    public String callback() {
        return "success";
    }
}
