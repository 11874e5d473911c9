/*
 * Boots the ECIF app on a random port with env set to Local, then posts JSON requests through
 * TestRestTemplate. Each request is built by post(): a header plus one named query part. Tests
 * check the success flag, the code and result fields, and whether customer, policy and claim data
 * come back. The policy tests insert a row into cif_car_policy through JdbcTemplate. They expect
 * that row to be added after the core policy only when the customer id is all digits.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The ECIF app as its own start wires it: core ECIF queries go to the stand-in server, old CIF car
 * policies come from datasource db2 (local MariaDB, table cif_car_policy).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class EcifAppTest {

    static {
        // The static block runs when the class loads, which is before Spring builds the context,
        // so env is already set when configuration is resolved.
        System.setProperty("env", "Local");
    }

    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;

    /**
     * Builds {"header": ..., part: query}. bussinessType is the path without its leading slash;
     * for example, "/queryClaimList" becomes "queryClaimList". A null part leaves out the query
     * object entirely.
     */
    JSONObject post(String path, String part, JSONObject query) {
        JSONObject header = new JSONObject();
        // A random businessKey gives each request its own key.
        header.put("businessKey", UUID.randomUUID().toString());
        header.put("bussinessType", path.substring(1));
        header.put("channelCode", "LOCAL");
        JSONObject request = new JSONObject();
        request.put("header", header);
        if (part != null) {
            request.put(part, query);
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String reply = rest.postForObject(path, new HttpEntity<>(request.toJSONString(), headers), String.class);
        return JSON.parseObject(reply);
    }

    static JSONObject query(String key, String value) {
        JSONObject q = new JSONObject();
        q.put(key, value);
        return q;
    }

    @Test
    void customerListAndDetailComeFromTheCore() {
        JSONObject list = post("/queryCustomerList", "ecifCustomerListServiceRequest", query("nameZhs", "张三"));
        assertTrue(list.getBooleanValue("success"));
        assertEquals("0000", list.getString("code"));
        assertEquals("张三", list.getJSONObject("result").getJSONArray("customerList").getJSONObject(0).getString("insuredName"));

        JSONObject detail = post("/queryCustomerDetail", "ecifCustomerDetailServiceRequest", query("customerId", "C100"));
        assertTrue(detail.getBooleanValue("success"));
        assertEquals("0000", detail.getString("code"));
    }

    @Test
    void numericCustomerGetsOldCifPoliciesAfterTheCoreOnes() {
        // System.nanoTime gives an id made only of digits, which is the case that adds CIF
        // policies. It also differs between runs.
        String customerId = String.valueOf(System.nanoTime());
        String policyNo = "CIF" + customerId;
        jdbc.update("insert into cif_car_policy (customer_id, policy_no, policy_sts, insured_name, product_name) values (?,?,?,?,?)",
                customerId, policyNo, "1", "张三", "机动车辆保险");
        JSONObject reply = post("/queryPolicyList", "ecifCustomerPolicyServiceRequest", query("customerId", customerId));
        JSONArray rows = reply.getJSONArray("result");
        // Two rows are expected: index 0 from the core and index 1 from cif_car_policy. The
        // custSource "3" marks the row that came from the table.
        assertEquals(2, rows.size());
        assertEquals("生效当中", rows.getJSONObject(0).getString("policySts"));
        assertEquals(policyNo, rows.getJSONObject(1).getString("policyNo"));
        assertEquals("3", rows.getJSONObject(1).getString("custSource"));
    }

    @Test
    void nonNumericCustomerGetsOnlyCorePolicies() {
        // "C-1" is not all digits, so only the single core policy comes back.
        JSONObject reply = post("/queryPolicyList", "ecifCustomerPolicyServiceRequest", query("customerId", "C-1"));
        assertEquals(1, reply.getJSONArray("result").size());
    }

    @Test
    void claimListComesFromTheCore() {
        JSONObject reply = post("/queryClaimList", "ecifClaimServiceRequest", query("policyNo", "P001"));
        assertTrue(reply.getBooleanValue("success"));
        JSONObject claim = reply.getJSONObject("result").getJSONArray("claimList").getJSONObject(0);
        assertEquals("P001", claim.getString("policyNo"));
        assertEquals("被保险人", claim.getString("insuredName"));
    }

    @Test
    void queryWithoutItsQueryPartIsRefused() {
        // With no query part the request is refused: success is false and the code is "0", from
        // EcifEorrorCode.NOT_NULL.
        JSONObject reply = post("/queryClaimList", null, null);
        assertFalse(reply.getBooleanValue("success"));
        assertEquals("0", reply.getString("code"));
    }

    @Test
    void quotePriceAndQueryPolicyRoutesAnswer() {
        // A request with no body still gets a reply with code "1111".
        JSONObject quote = JSON.parseObject(rest.postForObject("/quotePrice", null, String.class));
        assertEquals("1111", quote.getString("code"));
        // This route answers with an empty body, so postForObject returns null.
        assertNull(rest.postForObject("/queryPolicy", null, String.class));
    }
}
