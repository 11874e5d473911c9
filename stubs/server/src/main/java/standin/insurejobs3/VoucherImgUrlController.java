// Stand-in for the core system's voucher image query (apis.coreapi.serv.printQueryVoucherImgURL, used by the insure app's
// employeeVoucher handler): POST /core/printQueryVoucherImgURL answers, in the core's insure reply shape, the address of the
// asked voucher (voucherNos[0], else serviceNo, else businessNo) in the voucher image store of standin.insurejobs2.
package standin.insurejobs3;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

@RestController
public class VoucherImgUrlController {

    @PostMapping(value = "/core/printQueryVoucherImgURL", produces = MediaType.APPLICATION_JSON_VALUE)
    public JSONObject imgUrl(@RequestBody String text) {
        JSONObject req = JSON.parseObject(text).getJSONObject("requestBody");
        JSONArray nos = req.getJSONArray("voucherNos");
        String no = nos != null && !nos.isEmpty() ? nos.getString(0)
                : req.getString("serviceNo") != null ? req.getString("serviceNo") : req.getString("businessNo");
        JSONObject head = new JSONObject(true);
        head.put("status", 1);
        head.put("appCode", "0000");
        head.put("appMessage", "成功");
        JSONObject body = new JSONObject(true);
        String url = ServletUriComponentsBuilder.fromCurrentContextPath().path("/voucherImg/" + no).toUriString();
        body.put("imgUrl", url);
        JSONObject reply = new JSONObject(true);
        reply.put("responseHead", head);
        reply.put("responseBody", body);
        return reply;
    }
}
