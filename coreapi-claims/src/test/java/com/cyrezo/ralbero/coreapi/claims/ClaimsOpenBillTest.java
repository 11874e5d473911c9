/*
 * Spring test that builds a small context with only the core claims API and its helpers, binds the
 * claimsOpenBill service to JSON POST at the recording server, and calls claimsOpenBill. It then
 * fetches the server's records of that path to check the packet sent and checks the converted
 * reply object. A second test calls conversionRequest on a plain CoreClaimsApiImpl outside Spring
 * and checks that a feedback with no receipts still yields parseable XML.
 */
package com.cyrezo.ralbero.coreapi.claims;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.ylFpDiscernDataFeedback.request.YlFpDiscernDataFeedbackRequest;
import com.cyrezo.ralbero.coreapi.claims.impl.CoreClaimsApiImpl;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.factory.impl.GeneralCoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.service.impl.HttpRequestServiceImpl;
import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.web.client.RestTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** CoreClaimsApi's open-bill call: the JSON it sends (as the stand-in server recorded it) and the reply it converts. */
@SpringJUnitConfig(ClaimsOpenBillTest.Config.class)
@TestPropertySource(properties = {
        "apis.coreapi.serv.claimsOpenBill.url=${apis.standin.base:http://127.0.0.1:8090}/core/claimsOpenBill",
        "apis.coreapi.serv.claimsOpenBill.format=JSON",
        "apis.coreapi.serv.claimsOpenBill.method=POST"})
class ClaimsOpenBillTest {

    // Only the four imported classes are wired; @EnableConfigurationProperties turns on binding
    // for @ConfigurationProperties beans among them, which is how the claimsOpenBill url, format
    // and method above reach the request code.
    @Configuration
    @EnableConfigurationProperties
    @Import({CoreApiProperties.class, GeneralCoreDtoConverterFactory.class, HttpRequestServiceImpl.class, CoreClaimsApiImpl.class})
    static class Config {
    }

    @Autowired
    CoreClaimsApi coreClaimsApi;
    // Uses the same property and default as the service URL, so the records are read from the
    // server the call went to.
    @Value("${apis.standin.base:http://127.0.0.1:8090}")
    String standIn;

    @Test
    void openBillSendsTheClaimRequestAndConvertsTheReply() {
        // nanoTime makes the transID distinct on each run, so the substring check finds this call
        // among older records.
        String transId = "TX" + System.nanoTime();
        StanderRequest request = JSON.parseObject("{\"header\":{\"userCode\":\"U01\"},\"claimOpenBillServiceRequest\":"
                + "{\"head\":{\"transID\":\"" + transId + "\"},\"body\":{\"policyNo\":\"P100\"}}}", StanderRequest.class);

        StanderResponse response = coreClaimsApi.claimsOpenBill(request);

        String sent = new RestTemplate().getForObject(standIn + "/__records?path=/core/claimsOpenBill", String.class);
        // The sent packet appears as a JSON string inside the records JSON, hence the escaped
        // quotes; the check also depends on body being serialized before head.
        assertTrue(sent.contains("{\\\"body\\\":{\\\"policyNo\\\":\\\"P100\\\"},\\\"head\\\":{\\\"transID\\\":\\\"" + transId + "\\\"}}"), sent);
        // JSON.toJSON turns the response object into a JSONObject so its fields can be read by
        // name; the reply must echo the policy number and include a registNo.
        JSONObject reply = (JSONObject) JSON.toJSON(response.getClaimOpenBillServiceResponse());
        assertEquals("P100", reply.getJSONObject("body").getString("policyNo"));
        assertNotNull(reply.getJSONObject("body").getString("registNo"));
    }

    @Test
    void feedbackWithoutReceiptsIsWellFormedXml() throws Exception {
        YlFpDiscernDataFeedbackRequest feedback = JSON.parseObject("{\"head\":{\"user\":\"apis\"},\"body\":{\"receiptList\":[]}}",
                YlFpDiscernDataFeedbackRequest.class);
        // DocumentHelper.parseText throws on malformed XML, so the test fails if an empty receipt
        // list yields a broken packet.
        assertNotNull(DocumentHelper.parseText(new CoreClaimsApiImpl().conversionRequest(feedback)).getRootElement().element("Body"));
    }
}
