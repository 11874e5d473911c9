/*
 * Sends an XML underwriting question query through CoreInsureApi to the server named by
 * apis.standin.base, then asks that server's records endpoint for the packet it received. The test
 * checks the exact layout of the sent XML and the fields parsed from the reply: result code,
 * echoed serial number, question order and the final disease results.
 */
package com.cyrezo.ralbero.coreapi;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UnderwritingQuestion;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UwInfoQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UwInfoQueryResponse;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.web.client.RestTemplate;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** CoreInsureApi's XML underwriting question query: the packet it sends (as the stand-in server recorded it) and the reply it parses. */
@SpringBootTest(classes = CoreApiTestApplication.class)
class UwInfoQueryXmlTest {

    @Autowired
    CoreInsureApi coreInsureApi;
    @Value("${apis.standin.base:http://127.0.0.1:8090}")
    String standIn;

    @Test
    void questionsAreSentAsXmlAndTheReplyIsParsed() {
        // A serial unique to this run, so the recorded packet and the echoed reply can be told
        // apart from earlier runs.
        String serial = "S" + System.nanoTime();
        UwInfoQueryRequest request = UwInfoQueryRequest.builder().requestType("UW01").serialNumber(serial).insuredName("张三")
                .underwritingQuestionList(Arrays.asList(
                        UnderwritingQuestion.builder().diseaseCode("D1").questionId("Q1").answerYn("Y").build(),
                        UnderwritingQuestion.builder().diseaseCode("D2").questionId("Q2").answerYn("N").build())).build();

        UwInfoQueryResponse response = coreInsureApi.uwInfoQuery(request, "uwInfoQueryXmlService");

        // The server keeps the bodies it received per path; the record for the service path holds
        // this call's XML.
        String sent = new RestTemplate().getForObject(standIn + "/__records?path=/core/uwInfoQueryXmlService", String.class);
        // The expected text fixes the element names, including AnswerYN, and the single spaces
        // left between some elements, so any change to the packet's layout breaks this check.
        assertTrue(sent.contains("<SerialNumber>" + serial + "</SerialNumber> <InsuredName>张三</InsuredName><UnderwritingQuestionList>"
                + "<UnderwritingQuestion> <DiseaseCode>D1</DiseaseCode> <QuestionId>Q1</QuestionId> <AnswerYN>Y</AnswerYN>"), sent);
        assertEquals("0000", response.getResult().getResultCode());
        assertEquals(serial, response.getUwQueryParam().getSerialNumber());
        assertEquals("Q2", response.getUwData().getQuestionList().get(1).getQuestionId());
        // The second question is expected back with order 2.
        assertEquals(2, response.getUwData().getQuestionList().get(1).getQuestionOrder());
        assertEquals("D1", response.getUwData().getUwResultFinalList().get(0).getDiseaseCode());
    }
}
