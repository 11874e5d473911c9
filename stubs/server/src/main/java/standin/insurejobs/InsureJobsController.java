// Stand-ins for the outside systems the insure app's payment, e-policy, validation and scheduled-push jobs call:
// - document service (ePolicy.down.url): GET /ePolicy/down?bussNo=..[&fileType=BH] answers a small PDF (512 bytes)
//   naming the document; a bussNo starting with "MISSING" answers 404.
// - risk control (riskManagement.url): POST /risk/check answers code 0000 with process "I" (intercept) when the
//   request text holds "RISK_BLOCK", else "P" (pass).
// - court / litigation guarantee platform (litigation.*, liabilityInsurance.* urls): POST /litigation/**, /liability/**
//   answer {"code":"200","msg":"success"}.
// - channel / agent push targets (task-log push_target_url): POST /agent/** answers success; a path holding
//   "fail" answers 500.
package standin.insurejobs;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import javax.servlet.http.HttpServletRequest;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@RestController
public class InsureJobsController {

    @GetMapping("/ePolicy/down")
    public ResponseEntity<byte[]> ePolicy(@RequestParam("bussNo") String bussNo,
                                          @RequestParam(value = "fileType", required = false) String fileType) {
        if (bussNo.startsWith("MISSING")) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).build();
        }
        String pdf = "%PDF-1.4\n% stand-in " + (fileType == null ? "e-policy" : fileType) + " " + bussNo + "\n";
        pdf += String.join("", java.util.Collections.nCopies(Math.max(0, 506 - pdf.getBytes(StandardCharsets.UTF_8).length), " ")) + "%%EOF\n";
        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(pdf.getBytes(StandardCharsets.UTF_8));
    }

    @PostMapping("/risk/check")
    public Map<String, Object> risk(@RequestBody String text) {
        boolean block = text.contains("RISK_BLOCK");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("process", block ? "I" : "P");
        result.put("riskMsg", block ? "风控拦截" : "通过");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("riskResult", result);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", "0000");
        out.put("msg", "success");
        out.put("data", data);
        return out;
    }

    @PostMapping("/agent/**")
    public ResponseEntity<Map<String, Object>> agent(HttpServletRequest request) {
        boolean fail = request.getRequestURI().contains("fail");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", !fail);
        out.put("code", fail ? "9999" : "0000");
        out.put("message", fail ? "fail" : "success");
        return ResponseEntity.status(fail ? HttpStatus.INTERNAL_SERVER_ERROR : HttpStatus.OK).body(out);
    }

    @PostMapping({"/litigation/**", "/liability/**"})
    public Map<String, Object> court() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", "200");
        out.put("msg", "success");
        return out;
    }
}
