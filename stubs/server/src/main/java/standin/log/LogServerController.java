// Stand-in for the API log server that ApisLog (apis-log-api) posts to (apis.log.api.log-server-url): POST /log/api
// takes one log entry as a JSON object and answers 200 with the id it filed it under; a body that is no JSON
// object is refused with 400. What was posted is read back through GET /__records?path=/log/api.
package standin.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.Map;

@RestController
public class LogServerController {

    @PostMapping("/log/api")
    public ResponseEntity<Map<String, Object>> log(@RequestBody String text) {
        JSONObject entry;
        try {
            entry = JSON.parseObject(text);
        } catch (RuntimeException e) {
            entry = null;
        }
        if (entry == null) {
            return ResponseEntity.badRequest().body(Map.of("success", false, "message", "not a log entry"));
        }
        return ResponseEntity.ok(Map.of("success", true, "id", String.valueOf(entry.get("id"))));
    }
}
