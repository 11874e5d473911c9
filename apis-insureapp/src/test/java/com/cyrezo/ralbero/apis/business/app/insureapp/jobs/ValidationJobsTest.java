/*
 * Drives the risk-management check route over HTTP and checks both its reply and whether the
 * /risk/check call was made. Each test sets or clears the risk_management_open_code row through
 * riskSwitch, then posts through check with a fresh trace id. StandIn.records then counts the
 * /risk/check requests that carried that trace id. The AfterEach hook removes the row again, so no
 * test inherits an enabled check from another.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/** Risk-control check route against the risk stand-in, switched by the risk_management_open_code setting. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ValidationJobsTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Deletes before inserting, so at most one row exists for the code; a null value leaves no row
     * at all, which the second test treats as the check being off.
     */
    private void riskSwitch(String value) {
        jdbc.update("delete from apis_channel_configs where config_code = 'risk_management_open_code'");
        if (value != null) {
            jdbc.update("insert into apis_channel_configs(config_code, config_value, deleted) values ('risk_management_open_code', ?, 0)", value);
        }
    }

    /** Other jobs (quote, correct) run the check too: leave it off as found. */
    @AfterEach
    void switchOff() {
        riskSwitch(null);
    }

    private JSONObject check(String traceId, String policyType) {
        // The body is built by plain concatenation, so traceId and policyType must not contain
        // quotes or backslashes or the JSON breaks; the trace id is the key later used to look up
        // StandIn records.
        String body = "{\"header\":{\"bussinessType\":\"quotePrice\"},\"riskManagemengCheckDTO\":{\"policyType\":\"" + policyType
                + "\",\"requestDTO\":{\"serviceParam\":{\"traceId\":\"" + traceId + "\"}}}}";
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The reply is read as a String and parsed with fastjson, so a missing field reads as null
        // through getString rather than failing here.
        return JSON.parseObject(rest.postForObject("/insure/executor/validate/riskManagementCheck", new HttpEntity<>(body, headers), String.class));
    }

    @Test
    void riskCheckPassesOrInterceptsAsTheRiskSystemDecides() {
        riskSwitch("1");
        // A random trace id keeps the record count at exactly one even when earlier runs left
        // /risk/check records behind.
        String pass = "T" + UUID.randomUUID();
        JSONObject passed = check(pass, "01");
        assertEquals(ChannelErrorCodeEnum.ERR_C10002.getKey(), passed.getString("code"), passed.toJSONString());
        assertEquals("P", passed.getString("process"));
        assertEquals(1, StandIn.records("/risk/check", pass).size());

        // Only the RISK_BLOCK- prefix differs from the passing call, so that prefix alone turns
        // the outcome into an interception with code ERR_C10369 and process I.
        JSONObject blocked = check("RISK_BLOCK-" + UUID.randomUUID(), "01");
        assertEquals(ChannelErrorCodeEnum.ERR_C10369.getKey(), blocked.getString("code"), blocked.toJSONString());
        assertEquals("I", blocked.getString("process"));
        assertEquals("风控拦截", blocked.getString("message"));
    }

    @Test
    void riskCheckIsSkippedWhenSwitchedOffOrForGroupPolicies() {
        String off = "T" + UUID.randomUUID();
        assertNull(check(off, "01").getString("process"));
        riskSwitch("1");
        String group = "T" + UUID.randomUUID();
        // Policy type 02 with the switch on still gets ERR_C10002, yet the records check below
        // shows that no request was sent for it.
        JSONObject reply = check(group, "02");
        assertEquals(ChannelErrorCodeEnum.ERR_C10002.getKey(), reply.getString("code"));
        // The sum of the two counts is zero only if neither the switched-off call nor the
        // group-policy call reached /risk/check.
        assertEquals(0, StandIn.records("/risk/check", off).size() + StandIn.records("/risk/check", group).size());
    }
}
