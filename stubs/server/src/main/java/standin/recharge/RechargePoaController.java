// Stand-in for the core system's prepaid-account recharge service (apis.coreapi.serv.RechargePoaServer).
// POST /core/RechargePoaServer takes {requestHead, rechargePoaServerBody} and answers {status, message}:
// status 0 when the recharge is booked (the caller takes any other status as a parameter error), status 1
// when the business number or the account is missing or the amount is not a positive number.
package standin.recharge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

@RestController
public class RechargePoaController {

    @PostMapping("/core/RechargePoaServer")
    public Map<String, Object> recharge(@RequestBody String text) {
        JSONObject body = JSON.parseObject(text).getJSONObject("rechargePoaServerBody");
        if (body == null) {
            body = new JSONObject();
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        BigDecimal amount = null;
        try {
            amount = new BigDecimal(body.getString("amount"));
        } catch (NullPointerException | NumberFormatException e) {
            // not a number: refused below
        }
        if (body.getString("businessNo") == null || body.getString("account") == null || amount == null || amount.signum() <= 0) {
            reply.put("status", 1);
            reply.put("message", "充值参数有误");
            return reply;
        }
        reply.put("status", 0);
        reply.put("message", "账户" + body.getString("account") + "充值" + amount.setScale(2, BigDecimal.ROUND_HALF_UP) + "元成功");
        return reply;
    }
}
