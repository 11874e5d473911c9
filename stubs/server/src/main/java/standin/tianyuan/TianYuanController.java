// Stand-in for the TianYuan agency's policy / download-URL push endpoints (task-log push_target_url):
// POST /tianyuan/** answers {"errorCode":"0"} when the query carries account, nonce, timestamp and sign,
// else {"errorCode":"1","errorMsg":"missing signature"}.
package standin.tianyuan;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.LinkedHashMap;
import java.util.Map;

@RestController
public class TianYuanController {

    @PostMapping("/tianyuan/**")
    public Map<String, Object> push(@RequestParam Map<String, String> query) {
        boolean signed = query.keySet().containsAll(java.util.Arrays.asList("account", "nonce", "timestamp", "sign"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("errorCode", signed ? "0" : "1");
        out.put("errorMsg", signed ? "success" : "missing signature");
        return out;
    }
}
