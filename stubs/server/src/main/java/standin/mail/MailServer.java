// Stand-in for the mail server the apps send through (JavaMailSender): GreenMail SMTP on 127.0.0.1:3025,
// running inside the stand-in server. GET /__mail lists what it received (to, subject, body).
package standin.mail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.mail.Address;
import javax.mail.internet.MimeMessage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RestController
@ConditionalOnProperty(name = "standin.smtp.enabled", matchIfMissing = true)
public class MailServer {

    @Value("${standin.smtp.port:3025}")
    private int port;

    private GreenMail greenMail;

    @PostConstruct
    public void start() {
        greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
    }

    @PreDestroy
    public void stop() {
        greenMail.stop();
    }

    @GetMapping("/__mail")
    public List<Map<String, Object>> received() throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        for (MimeMessage m : greenMail.getReceivedMessages()) {
            Map<String, Object> one = new LinkedHashMap<>();
            Address[] to = m.getAllRecipients();
            one.put("to", to == null ? List.of() : Arrays.stream(to).map(Address::toString).collect(Collectors.toList()));
            one.put("subject", m.getSubject());
            one.put("body", GreenMailUtil.getBody(m));
            out.add(one);
        }
        return out;
    }

    @DeleteMapping("/__mail")
    public void clear() throws Exception {
        greenMail.purgeEmailFromAllMailboxes();
    }
}
