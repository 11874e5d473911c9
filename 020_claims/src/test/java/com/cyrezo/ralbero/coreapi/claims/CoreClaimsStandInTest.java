package com.cyrezo.ralbero.coreapi.claims;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.CommonResponseHead;
import com.cyrezo.ralbero.coreapi.claims.impl.CoreClaimsApiImpl;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.factory.impl.GeneralCoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.service.impl.HttpRequestServiceImpl;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Claims calls through HttpRequestService against the stand-in server: JSON open-bill and the XML receipt feedback. */
@SpringJUnitConfig(CoreClaimsStandInTest.Config.class)
@TestPropertySource(properties = {
        "apis.coreapi.serv.claimsOpenBill.url=${apis.standin.base:http://127.0.0.1:8090}/core/claimsOpenBill",
        "apis.coreapi.serv.claimsOpenBill.format=JSON",
        "apis.coreapi.serv.claimsOpenBill.method=POST",
        "apis.coreapi.serv.ylFpDiscernDataFeedBack.url=${apis.standin.base:http://127.0.0.1:8090}/core/ylFpDiscernDataFeedBack",
        "apis.coreapi.serv.ylFpDiscernDataFeedBack.format=XML"})
class CoreClaimsStandInTest {

    @Configuration
    @EnableConfigurationProperties
    @Import({CoreApiProperties.class, GeneralCoreDtoConverterFactory.class, HttpRequestServiceImpl.class, CoreClaimsApiImpl.class})
    static class Config {
    }

    @Autowired
    CoreClaimsApi coreClaimsApi;

    @Test
    void openBillGetsRegistNumberAndEchoesPolicy() {
        StanderRequest request = JSON.parseObject("{\"header\":{\"userCode\":\"U01\"},\"claimOpenBillServiceRequest\":"
                + "{\"head\":{\"transID\":\"TX1\"},\"body\":{\"policyNo\":\"P100\"}}}", StanderRequest.class);

        StanderResponse response = coreClaimsApi.claimsOpenBill(request);

        JSONObject reply = (JSONObject) JSON.toJSON(response.getClaimOpenBillServiceResponse());
        assertEquals("1", reply.getJSONObject("head").getString("responseCode"));
        assertEquals("P100", reply.getJSONObject("body").getString("policyNo"));
        assertTrue(reply.getJSONObject("body").getString("registNo").startsWith("R"));
    }

    private static StanderRequest feedback(String password) {
        return JSON.parseObject("{\"ylFpDiscernDataFeedbackRequest\":{\"head\":{\"transID\":\"TX2\",\"transTime\":\"2024-05-01 10:00:00\","
                + "\"user\":\"apis\",\"password\":\"" + password + "\"},"
                + "\"body\":{\"receiptList\":[{\"fileNo\":\"F1\",\"caseNo\":\"C1\"},{\"fileNo\":\"F2\",\"caseNo\":\"C1\"}]}}}", StanderRequest.class);
    }

    @Test
    void receiptFeedbackIsAcceptedWithTheRequestTransId() {
        CommonResponseHead head = coreClaimsApi.ylFpDiscernDataFeedBack(feedback("pwd")).getYlFpDiscernDataFeedbackResponse().getHead();

        assertEquals("1", head.getResponseCode());
        assertEquals("TX2", head.getTransID());
        assertTrue(head.getErrorMessage().contains("2"));
    }

    @Test
    void receiptFeedbackWithoutPasswordIsRefused() {
        CommonResponseHead head = coreClaimsApi.ylFpDiscernDataFeedBack(feedback("")).getYlFpDiscernDataFeedbackResponse().getHead();

        assertEquals("0", head.getResponseCode());
        assertEquals("4001", head.getErrorCode());
    }
}
