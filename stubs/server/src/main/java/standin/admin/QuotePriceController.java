// Stand-in for the quote service the admin console re-posts stored async orders to (insure.QuotePrice):
// answers WebResponse {success, message, result}. A request without header.businessKey is refused,
// otherwise the result echoes the business key as a policy number.
package standin.admin;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.Map;

@RestController
@RequestMapping("/admin/insure")
public class QuotePriceController {

    @PostMapping("/quotePrice")
    public Map<String, Object> quotePrice(@RequestBody Map<String, Object> request) {
        Object header = request.get("header");
        Object key = header instanceof Map ? ((Map<?, ?>) header).get("businessKey") : null;
        if (key == null) {
            return Map.of("success", false, "message", "缺少业务主键");
        }
        return Map.of("success", true, "message", "成功", "result", Map.of("policyNo", "P" + key));
    }
}
