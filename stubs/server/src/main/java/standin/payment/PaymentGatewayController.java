// Stand-in for the payment gateway. POST /paymentGateway (any sub-path) takes {head, body} JSON signed
// with the payment signing SDK, checks the signature against the configured public keys and answers
// {head:{code,message}, body:{...}} with generated numbers. A bad signature answers code 1001.
// Request families (payment apply, withholding contract, SMS, renewal contract, account query) may add
// their own body fields here.
package standin.payment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sylarix.epay.sdk.EpaySign;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@RestController
public class PaymentGatewayController {

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 1000000);

    @Value("${standin.payment.public-keys}")
    private List<String> publicKeys;

    @PostMapping({"/paymentGateway", "/paymentGateway/**"})
    public Map<String, Object> gateway(@RequestBody String text) {
        JSONObject req = JSON.parseObject(text);
        JSONObject head = req.getJSONObject("head");
        JSONObject body = req.getJSONObject("body");
        if (head == null || body == null) {
            return answer(1000, "head and body are required", null);
        }
        if (!signOk(head, body)) {
            return answer(1001, "sign verify failed", null);
        }
        long n = SEQ.incrementAndGet();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("payApplyNo", "PA" + n);
        out.put("checkNo", "CK" + n);
        out.put("outTradeNo", "OT" + n);
        out.put("requestUrl", "http://127.0.0.1:8090/paymentGateway/cashier/PA" + n);
        out.put("url", out.get("requestUrl"));
        return answer(0, "success", out);
    }

    boolean signOk(JSONObject head, JSONObject body) {
        String sign = head.getString(EpaySign.SIGN_KEY);
        for (String key : publicKeys) {
            if (EpaySign.newInstance(key, null, false).verify(head, body, sign)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> answer(long code, String message, Map<String, Object> body) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("code", code);
        head.put("message", message);
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("head", head);
        resp.put("body", body == null ? new LinkedHashMap<>() : body);
        return resp;
    }
}
