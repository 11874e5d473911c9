// Stand-in for the JDH (health channel) file host: GET /jdh/invoice/{name} answers the invoice picture the
// channel's invoice push names (a small file whose bytes name the picture), as the channel's links do.
package standin.apps;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import java.nio.charset.StandardCharsets;

@RestController
public class JdhPartnerController {

    @GetMapping(value = "/jdh/invoice/{name:.+}", produces = MediaType.IMAGE_JPEG_VALUE)
    public byte[] invoice(@PathVariable String name) {
        return ("JDH invoice picture " + name).getBytes(StandardCharsets.UTF_8);
    }
}
