/*
 * Checks the voucher download route, whose last path segment is the hex form of a "kind|url"
 * string. The route fetches the URL and returns the bytes. Each test reads the bytes and the file
 * extension in Content-Disposition, and StandIn.records shows whether the fetch happened.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.core.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

/** Print-voucher download: the hex path names the document URL, which is fetched and streamed back. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class VoucherDownJobsTest {

    @Autowired
    private TestRestTemplate rest;

    @LocalServerPort
    private int port;

    private ResponseEntity<byte[]> down(String plain) {
        // Hex-encoding turns characters such as '|', ':', '/' and '?' into a single path segment
        // of hex digits, so the whole "kind|url" string survives routing.
        return rest.getForEntity("/IG_ePolicy/IG_eLink/insure/getPrintQueryVoucherImgIoStream/" + HexUtil.encodeHexStr(plain), byte[].class);
    }

    @Test
    void voucherImageIsStreamedAsPdfAndAShortReplyAsAFailureNote() {
        // An eight-character UUID prefix gives a key unique per run, which is searched for in the
        // returned bytes and used as the record lookup key.
        String key = "V" + UUID.randomUUID().toString().substring(0, 8);
        ResponseEntity<byte[]> pdf = down("imgUrl|" + StandIn.BASE + "/voucherImg/" + key);
        // ISO-8859-1 maps every byte to exactly one char, so the binary PDF can be searched as
        // text without decoding errors.
        String text = new String(pdf.getBody(), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF") && text.contains(key), text);
        assertTrue(pdf.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION).endsWith(".pdf"));
        // Exactly one record for the key shows the image URL was fetched once.
        assertEquals(1, StandIn.records("/voucherImg/" + key, key).size());

        // Under 1000 bytes counts as a failed query: same bytes, named as a text note.
        ResponseEntity<byte[]> shortReply = down("zipUrl|" + StandIn.BASE + "/ePolicy/down?bussNo=" + key);
        // This reply is under the 1000-byte limit, so it is returned unchanged but named with the
        // .txt extension instead of .pdf.
        assertTrue(shortReply.getBody().length < 1000);
        assertTrue(shortReply.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION).endsWith(".txt"));
    }

    @Test
    void aLinkOffTheVoucherImageHostIsNotFetched() {
        // this app's own route is not the configured voucher image host: a failure note, not its answer
        ResponseEntity<byte[]> reply = down("imgUrl|http://127.0.0.1:" + port + "/insure/pushPolicyToHighCourt?policyNo=V1");
        // The app's own route would have answered with this text; its absence, together with the
        // .txt name, shows the link was not followed.
        assertFalse(new String(reply.getBody(), StandardCharsets.UTF_8).contains("没有找到记录"));
        assertTrue(reply.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION).endsWith(".txt"));
    }
}
