/*
 * Tests the executor's validation routes under /insure/executor/validate/. These are the fxq
 * customer check with its on/off switch and per-type slots in apis_channel_configs, the zybx risk
 * check that calls the URL named in the request, and CommonsValidateUtil.executorCallApi called
 * directly against an unreachable address. post sends a JSON string and parses the reply. fxq
 * builds a one-customer request, and fxqSwitch rewrites the two switch rows. Each test uses a
 * random key, so recorded calls and log lines from other runs never match.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommonsExecutorRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsValidateResponseDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/** The executor's anti-money-laundering and ZYBX risk checks against their stand-ins. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class ExecutorChecksTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    private JSONObject post(String route, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(rest.postForObject("/insure/executor/validate/" + route, new HttpEntity<>(body, headers), String.class));
    }

    /**
     * The name serves as request id, business key and customer name, which lets records be
     * filtered by it. The id number and types are fixed, so only the name and country vary between
     * calls.
     */
    private JSONObject fxq(String name, String country) {
        return post("fxqCustomerCheck", "{\"header\":{\"bussinessType\":\"quotePrice\",\"businessKey\":\"" + name + "\"},\"fxqReqDTO\":"
                + "{\"requestId\":\"" + name + "\",\"systemSource\":\"APIS\",\"custList\":[{\"name\":\"" + name + "\",\"idNo\":\"110101199001011234\","
                + "\"idType\":\"1\",\"personType\":\"1\",\"country\":\"" + country + "\",\"additional\":\"P\"}]}}");
    }

    /**
     * Deletes both switch rows, then reinserts them only when open is not null. Passing null
     * therefore leaves no switch rows at all, the state the final step of the AML test depends on.
     */
    private void fxqSwitch(String open, String types) {
        jdbc.update("delete from apis_channel_configs where config_code in ('fxq_customer_open_code', 'fxq_customer_type_open_code')");
        if (open != null) {
            jdbc.update("insert into apis_channel_configs(config_code, config_value, deleted) values ('fxq_customer_open_code', ?, 0),"
                    + " ('fxq_customer_type_open_code', ?, 0)", open, types);
        }
    }

    @Test
    void amlCheckPassesClearCustomersAndBlocksListedOnes() {
        String key = "FXQ" + UUID.randomUUID().toString().substring(0, 8);
        // Turns the check on with eleven comma-separated type slots, only the fifth set to 1.
        fxqSwitch("1", "0,0,0,0,1,0,0,0,0,0,0");
        try {
            JSONObject clear = fxq(key, "CHN");
            assertEquals(ChannelErrorCodeEnum.ERR_C10002.getKey(), clear.getString("code"), clear.toJSONString());
            // One record under the key shows the clear customer really was sent to the
            // /fxq/customer path before passing with ERR_C10002.
            assertEquals(1, StandIn.records("/fxq/customer", key).size());

            JSONObject country = fxq(key + "-c", "IRN");
            // Only the country differs from the passing call, so IRN alone is what yields
            // ERR_C10600.
            assertEquals(ChannelErrorCodeEnum.ERR_C10600.getKey(), country.getString("code"), country.toJSONString());
            // A forbidden-trade (S) name+id hit blocks only while its slot (the fifth) is on.
            JSONObject sanctioned = fxq("SANCTION" + key, "CHN");
            // The expected code is the ERR_C10601 key with UI appended.
            assertEquals(ChannelErrorCodeEnum.ERR_C10601.getKey() + "UI", sanctioned.getString("code"), sanctioned.toJSONString());
            // Rewriting the slots with the fifth at 0 keeps the check on but stops the S hit from
            // blocking, so a fresh SANCTION name passes with ERR_C10002.
            fxqSwitch("1", "0,0,0,0,0,0,0,0,0,0,0");
            JSONObject slotOff = fxq("SANCTION" + key + "-off", "CHN");
            assertEquals(ChannelErrorCodeEnum.ERR_C10002.getKey(), slotOff.getString("code"), slotOff.toJSONString());
        } finally {
            // Removing the switch in finally keeps later tests from running with the AML check on,
            // even when an assertion above fails.
            fxqSwitch(null, null);
        }
        // Switched off, the AML service is not asked.
        fxq(key + "-none", "IRN");
        // Zero records under the -none key shows no request went out; the reply itself is not
        // asserted.
        assertEquals(0, StandIn.records("/fxq/customer", key + "-none").size());
    }

    @Autowired
    private CommonsValidateUtil commonsValidateUtil;

    @Test
    void aCheckWhoseServiceCannotBeReachedFailsTheValidation() {
        // nothing listens on port 9: the refused connection must not count as a passed check
        List<CommonsExecutorRequestDTO> checks = new ArrayList<>();
        // A single check whose request is an empty StanderRequest from the builder and whose
        // expected reply type is CommonsValidateResponseDTO.
        checks.add(new CommonsExecutorRequestDTO<>("http://127.0.0.1:9/riskManagementCheck", StanderRequest.builder().build(), CommonsValidateResponseDTO.class));
        ApisBusinessException e = assertThrows(ApisBusinessException.class, () -> commonsValidateUtil.executorCallApi(checks));
        // The refused connection must surface as an ApisBusinessException carrying the ERR_B110002
        // key, rather than as a passed check.
        assertEquals(ErrorBisCodeEnum.ERR_B110002.getKey(), e.getErrorCode());
    }

    @Test
    void zybxCheckAsksTheUrlTheRequestNamesAndAlwaysPasses(CapturedOutput output) {
        String key = "ZY" + UUID.randomUUID().toString().substring(0, 8);
        // The url field points the check at StandIn.BASE + /zybx/accident. orderNo, the holder
        // name and the credential code all carry the key, so both the log line and the records can
        // be matched to this test.
        String body = "{\"bussinessType\":\"quotePrice\",\"orderNo\":\"" + key + "\",\"systemId\":\"APIS\",\"token\":\"t\","
                + "\"insuredNum\":1,\"url\":\"" + StandIn.BASE + "/zybx/accident\",\"data\":{\"policyHolderName\":\"" + key
                + "\",\"credentialsCode\":\"" + key + "\"}}";
        // the accident check flags a person asked before (dense applications): a hit is logged, the check still passes
        for (int i = 0; i < 2; i++) {
            JSONObject reply = post("zybxRiskManagementCheck", body);
            assertEquals(ChannelErrorCodeEnum.ERR_C10002.getKey(), reply.getString("code"), reply.toJSONString());
            // getOut holds everything printed since the test began, so the count is cumulative and
            // equals the loop index: 0 after the first call, 1 after the second.
            assertEquals(i, output.getOut().lines().filter(l -> l.contains("命中中银保信：订单号：" + key)).count());
        }
        // Both calls reached the URL named in the request, including the one that was logged as a
        // hit.
        assertEquals(2, StandIn.records("/zybx/accident", key).size());
    }

    @Test
    void zybxCheckRefusesAUrlThatIsNoConfiguredZybxAddress() {
        String key = "ZN" + UUID.randomUUID().toString().substring(0, 8);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String body = "{\"bussinessType\":\"quotePrice\",\"orderNo\":\"" + key + "\",\"insuredNum\":1,\"url\":\"" + StandIn.BASE + "/agent/" + key
                + "\",\"data\":{\"policyHolderName\":\"" + key + "\",\"credentialsCode\":\"" + key + "\"}}";
        // A url under /agent/ is not a configured zybx address, so the route must answer 400. The
        // zero records that follow show nothing was sent to that address.
        assertEquals(HttpStatus.BAD_REQUEST, rest.postForEntity("/insure/executor/validate/zybxRiskManagementCheck", new HttpEntity<>(body, headers),
                String.class).getStatusCode());
        assertEquals(0, StandIn.records("/agent/" + key, key).size());
    }
}
