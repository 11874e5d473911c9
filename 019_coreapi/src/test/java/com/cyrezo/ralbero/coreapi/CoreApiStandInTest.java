package com.cyrezo.ralbero.coreapi;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyNoGetRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderwritingQuestion;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UwInfoQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwInfoQueryResponse;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiServProperties;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import com.cyrezo.ralbero.coreapi.payment.PaymentGatewayApi;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sylarix.epay.sdk.EpaySign;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Each call family of 019 once through HttpRequestService against the stand-in server (settings: config/coreapi-serv.yml). */
@SpringBootTest(classes = CoreApiTestApplication.class)
class CoreApiStandInTest {

    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    CoreCorrectApi coreCorrectApi;
    @Autowired
    PaymentGatewayApi paymentGatewayApi;
    @Autowired
    CoreApiProperties coreApiProperties;
    @Value("${payment.privateKey}")
    String paymentPrivateKey;

    private static StanderHeader header() {
        return StanderHeader.builder().userCode("U01").bussinessType("quotePrice").build();
    }

    @Test
    void quotePriceGetsProposalNumberAndPremiumSummedFromItemKinds() {
        ItemMainDTO item = ItemMainDTO.builder().itemKind(Arrays.asList(
                ItemKindDTO.builder().grossPremium(12.5).sumInsured(new BigDecimal("10000")).build(),
                ItemKindDTO.builder().grossPremium(7.5).sumInsured(new BigDecimal("5000")).build())).build();
        QuotePriceDTO quote = QuotePriceDTO.builder().main(MainDTO.builder().riskCode("0101").build())
                .coverage(CoverageDTO.builder().itemList(Collections.singletonList(item)).build()).build();
        StanderRequest request = StanderRequest.builder().header(header()).quotePriceServiceRequest(QuotePriceServiceRequest.builder()
                .requestHead(RequestHeadDTO.builder().consumerSeqNo("SEQ-Q1").build())
                .requestBody(QuotePriceServiceRequestDTO.builder().quotePrice(quote).build()).build()).build();

        StanderResponse response = coreInsureApi.quotePrice(request);

        assertEquals(1, response.getPolicyListQueryResponse().getResponseHead().getStatus());
        assertEquals("SEQ-Q1", response.getPolicyListQueryResponse().getResponseHead().getConsumerSeqNo());
        MainDTO main = response.getPolicyListQueryResponse().getResponseBody().getMain();
        assertTrue(main.getProposalNo().startsWith("T"));
        assertEquals(20.0, main.getSumPremium().doubleValue(), 0.001);
        assertEquals("U01", response.getHeader().getUserCode());
    }

    @Test
    void quotePriceWithoutServiceRequestIsRefused() {
        StanderResponse response = coreInsureApi.quotePrice(StanderRequest.builder().header(header()).build());
        assertEquals(0, response.getPolicyListQueryResponse().getResponseHead().getStatus());
        assertEquals("C10006", response.getPolicyListQueryResponse().getResponseHead().getAppCode());
    }

    @Test
    void unreachableCoreGivesNullReply() {
        CoreApiServProperties serv = coreApiProperties.getServ().get("policyNoGet");
        String url = serv.getUrl();
        serv.setUrl("http://127.0.0.1:1/core/policyNoGet");
        try {
            StanderResponse response = coreInsureApi.policyNoGet(StanderRequest.builder().header(header())
                    .policyNoGetRequest(PolicyNoGetRequest.builder().requestBody(PolicyNoGetRequestDTO.builder().proposalNo("T1").build()).build()).build());
            assertNull(response.getPolicyNoGetResponse());
        } finally {
            serv.setUrl(url);
        }
    }

    @Test
    void correctQuotePriceGetsEndorsementNumber() {
        StanderRequest request = StanderRequest.builder().header(header()).endorsePriceServiceRequest(EndorsePriceServiceRequest.builder()
                .requestHead(RequestHeadDTO.builder().consumerSeqNo("SEQ-E1").build())
                .requestBody(EndorsePriceRequestDTO.builder().main(MainEndorPriceDTO.builder().policyNo("P100").build()).build()).build()).build();

        StanderResponse response = coreCorrectApi.correctQuotePrice(request);

        MainEndorResponseDTO main = response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain();
        assertEquals("P100", main.getPolicyNo());
        assertTrue(main.getEndorseNo().startsWith("E"));
    }

    @Test
    void signedPaymentNoApplyGetsPayApplyNumberAndUnsignedIsRefused() {
        PaymentGatewayRequestHeadDTO head = PaymentGatewayRequestHeadDTO.builder().msgtype("payApply").systemCode("apis").version("1.0").build();
        PaymentGatewayRequestBodyDTO body = PaymentGatewayRequestBodyDTO.builder().sumFee("88.00").productName("意外险").build();
        StanderRequest unsigned = StanderRequest.builder().header(header())
                .paymentGateWayServiceRequest(PaymentGatewayServiceRequest.builder().head(head).body(body).build()).build();
        assertEquals(1001L, JSON.parseObject(JSON.toJSONString(paymentGatewayApi.paymentNoApply(unsigned))).getJSONObject("head").getLongValue("code"));

        head.setSign(EpaySign.newInstance(null, paymentPrivateKey, false)
                .requestSign(JSON.parseObject(JSON.toJSONString(head)), JSON.parseObject(JSON.toJSONString(body))));
        JSONObject response = JSON.parseObject(JSON.toJSONString(paymentGatewayApi.paymentNoApply(unsigned)));

        assertEquals(0L, response.getJSONObject("head").getLongValue("code"));
        assertTrue(response.getJSONObject("body").getString("payApplyNo").startsWith("PA"));
    }

    @Test
    void uwInfoQueryXmlRouteDeclinesDiseaseAnsweredYes() {
        UwInfoQueryRequest request = UwInfoQueryRequest.builder().requestType("UW01").serialNumber("S1").insuredName("张三")
                .resideAddress("北京市朝阳区")
                .underwritingQuestionList(Arrays.asList(
                        UnderwritingQuestion.builder().diseaseCode("D1").questionId("Q1").answerYn("Y").build(),
                        UnderwritingQuestion.builder().diseaseCode("D2").questionId("Q2").answerYn("N").build())).build();

        UwInfoQueryResponse response = coreInsureApi.uwInfoQuery(request, "uwInfoQueryXmlService");

        assertEquals("0000", response.getResult().getResultCode());
        assertEquals("Y", response.getResult().getIsAddressRulePass());
        assertEquals("S1", response.getUwQueryParam().getSerialNumber());
        assertNotNull(response.getUwData());
        assertEquals("拒保", response.getUwData().getUwResultFinalList().get(0).getDecision());
        assertEquals("标准体", response.getUwData().getUwResultFinalList().get(1).getDecision());
        assertEquals(2, response.getUwData().getQuestionList().get(1).getQuestionOrder());
    }
}
