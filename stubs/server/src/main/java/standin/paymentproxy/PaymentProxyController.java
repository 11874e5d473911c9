// Stand-in for the apis-proxy in front of the insure app's payment gateway route, which the app's
// /insure/test/testPaymentGateway posts its signed pay form to (payment.testGatewayUrl): POST
// /apis-proxy/paymentgateway/payment checks the form's MD5 sign (the six signed fields, sorted, non-empty
// ones joined as k=v&..., plus the pay sign constant) as the real route does, and answers what it accepted.
package standin.paymentproxy;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

@RestController
public class PaymentProxyController {

    private static final String[] SIGNED = {"agencyCode", "notifyUrl", "paymentMethod", "policyRef", "returnUrl", "totalPremium"};

    @Value("${standin.payment.sign-constant:apis-pay-sign-constant}")
    private String signConstant;

    @PostMapping("/apis-proxy/paymentgateway/payment")
    public String payment(@RequestParam Map<String, String> form) {
        Map<String, String> fields = new TreeMap<>();
        for (String key : SIGNED) {
            fields.put(key, form.get(key));
        }
        String link = fields.entrySet().stream().filter(e -> e.getValue() != null && !e.getValue().isEmpty())
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        String sign = DigestUtils.md5DigestAsHex((link + signConstant).getBytes(StandardCharsets.UTF_8));
        if (!sign.equals(form.get("sign"))) {
            return "验签失败";
        }
        return "accepted policyRef=" + form.get("policyRef") + " totalPremium=" + form.get("totalPremium")
                + " paymentMethod=" + form.get("paymentMethod");
    }
}
