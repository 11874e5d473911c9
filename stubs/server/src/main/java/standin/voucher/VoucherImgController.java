// Stand-in for the print-voucher image store the insure app's getPrintQueryVoucherImgIoStream downloads from
// (the URL is carried hex-encoded in the request): GET /voucherImg/{no} answers a 2 KB PDF naming the voucher;
// and for the core's voucher file store (the voucherUrl of standin.core's QueryVoucherService): GET /files/{no}.pdf, the same.
package standin.voucher;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RestController
public class VoucherImgController {

    @GetMapping({"/voucherImg/{no}", "/files/{no}.pdf"})
    public ResponseEntity<byte[]> voucher(@PathVariable String no) {
        byte[] head = ("%PDF-1.4\n% voucher " + no + "\n").getBytes(StandardCharsets.US_ASCII);
        byte[] pdf = Arrays.copyOf(head, Math.max(2048, head.length + 6));
        Arrays.fill(pdf, head.length, pdf.length - 6, (byte) ' ');
        System.arraycopy("%%EOF\n".getBytes(StandardCharsets.US_ASCII), 0, pdf, pdf.length - 6, 6);
        return ResponseEntity.ok().contentType(MediaType.APPLICATION_PDF).body(pdf);
    }
}
