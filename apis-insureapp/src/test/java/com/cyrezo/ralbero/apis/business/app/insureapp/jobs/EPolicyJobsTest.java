/*
 * Tests the e-policy download flow end to end against a server on a random port. A JSON POST to
 * the url route returns a link in which the policy number does not appear, and a GET on that
 * link's /IG_ePolicy/ path streams the PDF. post builds the request envelope, and pathOf trims
 * each returned absolute link to a server-relative path the template can follow. The tests also
 * cover the direct stream route, the guarantee letter link, and three refusals: a link that does
 * not decode, a missing number, and a number with no file.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/** E-policy downloads: sealed outer-net links, streamed from the document stand-in. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class EPolicyJobsTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Builds the JSON envelope by string concatenation, putting businessNo into
     * epolicyDownServiceRequest.requestBody. A null businessNo yields an empty requestBody ({}),
     * which the refusal test relies on. The value is inserted unescaped, so it must not contain
     * quotes.
     */
    private <T> ResponseEntity<T> post(String path, String businessNo, Class<T> type) {
        String body = "{\"header\":{\"businessKey\":\"EP-KEY\"},\"epolicyDownServiceRequest\":{\"requestBody\":"
                + (businessNo == null ? "{}" : "{\"businessNo\":\"" + businessNo + "\"}") + "}}";
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForEntity(path, new HttpEntity<>(body, headers), type);
    }

    /**
     * Keeps everything from /IG_ePolicy/ onward, so a link ending in
     * /IG_ePolicy/IG_eLink/insure/ePolicy/down/execute/<token> becomes that path, resolved against
     * the template's own base. A link without that segment makes indexOf return -1, and substring
     * then throws.
     */
    private static String pathOf(String link) {
        return link.substring(link.indexOf("/IG_ePolicy/"));
    }

    @Test
    void downloadLinkStreamsThePolicyPdf() {
        JSONObject reply = JSON.parseObject(post("/insure/ePolicy/down/url", "P-EPOL-001", String.class).getBody());
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        String link = reply.getJSONObject("result").getString("url");
        // The number must be absent from the link, yet it reappears below in the
        // Content-Disposition filename and the PDF body, so the server has to recover it from the
        // link's token.
        assertFalse(link.contains("P-EPOL-001"), "the policy number is sealed in the link");

        ResponseEntity<byte[]> file = rest.getForEntity(pathOf(link), byte[].class);
        assertEquals(HttpStatus.OK, file.getStatusCode());
        assertTrue(file.getHeaders().getFirst("Content-Disposition").contains("P-EPOL-001.pdf"));
        String pdf = new String(file.getBody(), StandardCharsets.UTF_8);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("P-EPOL-001"), pdf);
        // A non-empty record list shows the file was fetched through the /ePolicy/down path with
        // bussNo set to this policy number.
        assertFalse(StandIn.records("/ePolicy/down", "bussNo=P-EPOL-001").isEmpty());
    }

    @Test
    void streamRouteAndGuaranteeLinkFetchTheirFiles() {
        ResponseEntity<byte[]> stream = post("/insure/ePolicy/down/stream", "P-EPOL-002", byte[].class);
        assertTrue(new String(stream.getBody(), StandardCharsets.UTF_8).contains("e-policy P-EPOL-002"));

        String guarantee = rest.getForObject("/IG_ePolicy/IG_eLink/insure/getElectronicGuaranteeUrl", String.class);
        ResponseEntity<byte[]> letter = rest.getForEntity(pathOf(guarantee), byte[].class);
        assertTrue(new String(letter.getBody(), StandardCharsets.UTF_8).contains("BH 000"));
    }

    @Test
    void badLinksMissingNumbersAndMissingFilesAreRefused() {
        // A token that does not decode must be answered with 400. The 404 is kept for the last
        // case, a link that decodes to a number with no file behind it.
        ResponseEntity<String> forged = rest.getForEntity("/IG_ePolicy/IG_eLink/insure/ePolicy/down/execute/0011aabb", String.class);
        assertEquals(HttpStatus.BAD_REQUEST, forged.getStatusCode());

        JSONObject noNumber = JSON.parseObject(post("/insure/ePolicy/down/url", null, String.class).getBody());
        assertFalse(noNumber.getBooleanValue("success"));
        assertEquals(ChannelErrorCodeEnum.ERR_C10008.getKey(), noNumber.getString("code"));

        String link = JSON.parseObject(post("/insure/ePolicy/down/url", "MISSING-1", String.class).getBody())
                .getJSONObject("result").getString("url");
        assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity(pathOf(link), String.class).getStatusCode());
    }
}
