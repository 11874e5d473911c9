// Stand-in for the payment gateway. POST /paymentGateway (any sub-path) takes {head, body} JSON signed
// with the payment signing SDK, checks the signature against the configured public keys and answers
// {head:{code,message}, body:{...}} with generated numbers. A bad signature answers code 1001.
// Request families (payment apply, withholding contract, SMS, renewal contract, account query) may add
// their own body fields here: the account query (msgtype ddaAccountQuery) answers only a head, a renewal
// contract sign-up (body with contract_display_account) gets a contract code, a mini-program payment (body
// with appletFlag) gets the applet's pay parameters.
package standin.payment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sylarix.epay.sdk.EpaySign;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.math.BigDecimal;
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
        if ("ddaAccountQuery".equals(head.getString("msgtype"))) {
            // an ID card (type 01) number has 18 characters
            String id = body.getString("idNumber");
            if ("01".equals(body.getString("idType")) && (id == null || id.length() != 18)) {
                return answer(1002, "证件号码有误：" + id, null);
            }
            return answer(0, body.getString("accountName") + "的账户验证通过", null);
        }
        long n = SEQ.incrementAndGet();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("payApplyNo", "PA" + n);
        out.put("checkNo", "CK" + n);
        out.put("outTradeNo", "OT" + n);
        out.put("requestUrl", "http://127.0.0.1:8090/paymentGateway/cashier/PA" + n);
        out.put("url", out.get("requestUrl"));
        if (body.get("contract_display_account") != null) {
            out.put("contractCode", "CT" + n);
            out.put("redirect_url", "http://127.0.0.1:8090/paymentGateway/contract/CT" + n + "?businessNo=" + body.getString("businessNo"));
        }
        if (body.getString("appletFlag") != null) {
            // the applet pays the amount in cents
            JSONObject applet = new JSONObject(true);
            applet.put("payApplyNo", out.get("payApplyNo"));
            applet.put("appletFlag", body.getString("appletFlag"));
            applet.put("totalFee", new BigDecimal(body.getString("sumFee")).movePointRight(2).intValue());
            out.put("appletData", applet.toJSONString());
        }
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
