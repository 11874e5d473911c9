// Stand-in for the core system's print-voucher address query (coreapi key printQueryVoucherImgURL):
// POST /core/printQueryVoucherImgURL answers, for the request body's voucherNo (else policyNo), the voucher
// image address on this server (standin.insurejobs2 GET /voucherImg/{no}); without a number it answers status 0.
package standin.insurejobs4;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import javax.servlet.http.HttpServletRequest;
import java.util.UUID;

@RestController
public class VoucherUrlController {

    @PostMapping(value = "/core/printQueryVoucherImgURL", produces = MediaType.APPLICATION_JSON_VALUE)
    public String voucherUrl(@RequestBody String text, HttpServletRequest request) {
        JSONObject req = JSON.parseObject(text);
        JSONObject reqBody = req.getJSONObject("requestBody") == null ? new JSONObject() : req.getJSONObject("requestBody");
        String no = reqBody.getString("voucherNo") != null ? reqBody.getString("voucherNo") : reqBody.getString("policyNo");
        JSONObject head = new JSONObject(true);
        JSONObject reqHead = req.getJSONObject("requestHead");
        head.put("consumerSeqNo", reqHead == null ? null : reqHead.getString("consumerSeqNo"));
        head.put("providerSeqNo", "PS" + UUID.randomUUID().toString().substring(0, 8));
        head.put("status", no == null ? 0 : 1);
        head.put("appCode", no == null ? "C10006" : "0000");
        head.put("appMessage", no == null ? "凭证号为空" : "成功");
        JSONObject body = new JSONObject(true);
        if (no != null) {
            String base = request.getRequestURL().toString().replace(request.getRequestURI(), "");
            body.put("imgUrl", base + "/voucherImg/" + no);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("responseHead", head);
        reply.put("responseBody", body);
        return reply.toJSONString();
    }
}
