// Stand-in for the single-sign-on (CAS) user service the admin console asks when a console user is
// added (cas.server.host.userInterfaceURL + /sys/sysuser/_selectOneByUserCode). A user code starting
// with "none" is unknown (data null); any other code is answered with a user built from the code.
package standin.cas;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RestController
public class SsoUserController {

    @GetMapping("/sys/sysuser/_selectOneByUserCode")
    public Map<String, Object> selectOneByUserCode(@RequestParam("userCode") String userCode) {
        Map<String, Object> r = new HashMap<>();
        r.put("message", "Success");
        if (userCode.startsWith("none")) {
            r.put("data", null);
            return r;
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userCode", userCode);
        user.put("userName", "user " + userCode);
        user.put("userType", "1");
        user.put("email", userCode + "@example.com");
        user.put("password", "{sso}" + userCode);
        r.put("data", user);
        return r;
    }
}
