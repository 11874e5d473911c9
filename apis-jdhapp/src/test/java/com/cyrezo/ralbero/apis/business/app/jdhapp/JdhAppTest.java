/*
 * Starts the whole JDH app on a random port and drives its TGW routes the way the channel does.
 * Each body is sent as JSON in 360buy_param_json inside a form signed with the app secret, and
 * patient card ids are AES-encrypted with the configured key and IV. post, encrypt, policy,
 * question and drugStatus build these requests and seed the policy rows a claim needs. The tests
 * then check the database tables, the requests recorded by the service at apis.standin.base, and
 * the invoice job run by hand.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.GlobalExceptionAdvice;
import com.cyrezo.ralbero.apis.business.app.jdhapp.job.Task;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.JdhClaimDrugStatusRequest;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.JdhClaimQuestionRequest;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.resp.JdhResponse;
import com.cyrezo.ralbero.apis.business.app.jdhapp.util.jdh.SignUtils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.ReflectionUtils;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.web.bind.MethodArgumentNotValidException;

/**
 * The JDH app as its own start wires it: signed form posts (body in 360buy_param_json), claims opened at the
 * core stand-in, invoice pictures uploaded to the image service stand-in by the 03:00 job.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class JdhAppTest {

    static {
        // Set in the static initializer so env is present before the Spring test context is built
        // for this class.
        System.setProperty("env", "Local");
    }

    /**
     * The success code returned by JdhResponse.success.
     */
    static final String OK = "0000";

    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    Task task;
    @Autowired
    GlobalExceptionAdvice advice;
    /**
     * The secret, key and IV come from the same properties the app reads, so test signatures and
     * cipher text match the server's.
     */
    @Value("${sign.jdh.appSecret}")
    String appSecret;
    @Value("${sign.jdh.aesKey}")
    String aesKey;
    @Value("${sign.jdh.aesIvStr}")
    String aesIv;
    /**
     * Base URL of the local recording service. Its /__records endpoint lists the requests it
     * received per path.
     */
    @Value("${apis.standin.base:http://127.0.0.1:8090}")
    String standin;

    /** Posts the body as the channel does; a null secret signs with a wrong one. */
    JSONObject post(String route, Object body, String secret) {
        // The sign is computed over the other five parameters before it is added itself, matching
        // the server's rule of leaving "sign" out.
        Map<String, String> params = new HashMap<>();
        params.put("360buy_param_json", JSON.toJSONString(body));
        params.put("app_key", "jdh");
        params.put("method", route);
        // The timestamp is part of the signed text, so each call's signature differs.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("v", "2.0");
        // A null secret signs with "wrong", so the server's recomputed signature cannot match.
        params.put("sign", SignUtils.sign(params, secret == null ? "wrong" : secret));
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        params.forEach(form::add);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        JSONObject reply = JSON.parseObject(rest.postForObject("/TGW/" + route, new HttpEntity<>(form, headers), String.class));
        // Replies may be wrapped under the key "reponse". Unwrapping it lets the tests read code
        // and errMsg the same way for both shapes.
        return reply.containsKey("reponse") ? reply.getJSONObject("reponse") : reply;
    }

    /**
     * Mirrors AesUtil.decrypt: AES/CBC/PKCS5Padding with UTF-8 key and IV bytes and Base64 output,
     * so the server can decrypt what the test sends.
     */
    String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(aesIv.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A policy sold through this platform (its premium is the claim basis). */
    void policy(String policyNo) {
        // Seeds a live channel order with premium 120.00 under the given policy number, which the
        // claim routes look up.
        jdbc.update("insert into apis_busi_channel_order (policy_no, premium, deleted) values (?, 120.00, 0)", policyNo);
    }

    /**
     * Every id in the questionnaire derives from diagId. For diagId 5, policyNo is JDH5,
     * partnerPolicyNo is PJDH5 and prescriptionId is 6.
     */
    JSONObject question(long diagId) throws Exception {
        JSONObject q = new JSONObject();
        q.put("policyNo", "JDH" + diagId);
        q.put("prodTypeCode", "DRUG");
        q.put("partnerPolicyNo", "PJDH" + diagId);
        q.put("diagId", diagId);
        q.put("patientId", 7L);
        // The card id is sent encrypted, as the server decrypts it before use.
        q.put("patientCardId", encrypt("11010519491231002X"));
        q.put("patientName", "张三");
        q.put("diagCreateDate", "2026-01-05 10:00:00");
        q.put("hospitalName", "互联网医院");
        q.put("hospitalCode", "H001");
        q.put("prescriptionId", diagId + 1);
        q.put("diseaseName", "上呼吸道感染");
        q.put("diseaseDesc", "咳嗽");
        q.put("icd10Str", "[{\"icd\":\"J06.9\"}]");
        return q;
    }

    JSONObject drugStatus(String orderId) throws Exception {
        // Seeds the matching policy first, so callers of drugStatus need not.
        policy("PJDH" + orderId);
        JSONObject d = new JSONObject();
        d.put("orderId", orderId);
        d.put("payTime", "2026-01-05 11:00:00");
        d.put("amount", 5000);
        d.put("policyMoney", 3000);
        d.put("orderStatus", "ORDER_FINISH");
        d.put("patientName", "张三");
        d.put("patientCardId", encrypt("11010519491231002X"));
        d.put("partnerPolicyNo", "PJDH" + orderId);
        d.put("diagnoseDate", "2026-01-05");
        d.put("diagnoseTime", "10:30:00");
        d.put("diseaseDesc", "咳嗽");
        d.put("icd10Str", "[{\"icd\":\"J06.9\"}]");
        return d;
    }

    @Test
    void questionnaireOpensAClaimOnceAndRefusesARepeat() throws Exception {
        // The current millisecond makes diagId, and so the regist request_id, unique for each run.
        long diagId = System.currentTimeMillis();
        policy("PJDH" + diagId);
        JSONObject first = post("JDH-ClaimQuestionnaire", question(diagId), appSecret);
        assertEquals(OK, first.getString("code"));
        // The regist row is keyed by request_id equal to diagId as a string; its regist_no proves
        // a claim was opened.
        String registNo = jdbc.queryForObject("select regist_no from apis_busi_request_regist where request_id = ?", String.class, String.valueOf(diagId));
        assertNotNull(registNo);

        JSONObject again = post("JDH-ClaimQuestionnaire", question(diagId), appSecret);
        // A second submission for the same diagId is refused with code 1021.
        assertEquals("1021", again.getString("code"));
        assertEquals("不可重复报案", again.getString("errMsg"));
    }

    @Test
    void insuranceInfoOpensAClaim() throws Exception {
        // The +7 offset keeps this diagId apart from the questionnaire test's id if both start in
        // the same millisecond.
        long diagId = System.currentTimeMillis() + 7;
        policy("PJDH" + diagId);
        assertEquals(OK, post("JDH-ClaimInsuranceInfo", question(diagId), appSecret).getString("code"));
        // The count must be exactly 1, which shows the insurance info route registers one claim
        // per diagId.
        assertEquals(1, jdbc.queryForObject("select count(*) from apis_busi_request_regist where request_id = ?", Integer.class, String.valueOf(diagId)));
    }

    @Test
    void finishedDrugOrderSendsTheMappedCoreIcdCode() throws Exception {
        // Any existing J06.9 mapping is removed first so the inserted one maps to J06.900 without
        // a duplicate.
        jdbc.update("delete from apis_channel_code where code = 'ICD10' and channel_value = 'J06.9'");
        jdbc.update("insert into apis_channel_code (code, channel_value, value, deleted) values ('ICD10', 'J06.9', 'J06.900', 0)");
        try {
            // The trailing "i" keeps this orderId distinct from the other drug tests' ids made in
            // the same millisecond.
            String orderId = "O" + System.currentTimeMillis() + "i";
            assertEquals(OK, post("JDH-ClaimDrugStatus", drugStatus(orderId), appSecret).getString("code"));
            // Passes if any recorded claimsOpenBill body contains this order's partner policy and
            // the mapped damageCode J06.900 rather than the channel's J06.9.
            assertEquals(true, JSON.parseArray(rest.getForObject(standin + "/__records?path=/core/claimsOpenBill", String.class)).stream()
                    .map(r -> ((JSONObject) r).getString("body")).anyMatch(b -> b.contains("PJDH" + orderId) && b.contains("\"damageCode\":\"J06.900\"")));
        } finally {
            // The mapping is removed even when an assertion fails, so other tests see the table
            // unchanged.
            jdbc.update("delete from apis_channel_code where code = 'ICD10' and channel_value = 'J06.9'");
        }
    }

    @Test
    void drugStatusOverTheLimitIsRefused() throws Exception {
        JSONObject d = drugStatus("O" + System.currentTimeMillis());
        // A policyMoney of 35001 must be refused with code 1007.
        d.put("policyMoney", 35001);
        assertEquals("1007", post("JDH-ClaimDrugStatus", d, appSecret).getString("code"));
    }

    @Test
    void finishedDrugOrderInvoiceIsUploadedByTheNightJob() throws Exception {
        String orderId = "O" + System.currentTimeMillis();
        assertEquals(OK, post("JDH-ClaimDrugStatus", drugStatus(orderId), appSecret).getString("code"));
        // The drug order's claim is registered under request_id equal to orderId. Its regist_no is
        // later looked for in the upload.
        String registNo = jdbc.queryForObject("select regist_no from apis_busi_request_regist where request_id = ?", String.class, orderId);

        JSONObject invoice = new JSONObject();
        invoice.put("orderId", orderId);
        invoice.put("partnerPolicyNo", "PJDH" + orderId);
        invoice.put("orderStatus", "ORDER_FINISH");
        invoice.put("invoicePicList", List.of(standin + "/jdh/invoice/" + orderId + ".jpg"));
        assertEquals(OK, post("JDH-ClaimDrugInvoice", invoice, appSecret).getString("code"));
        // the same invoice again is refused
        JSONObject again = post("JDH-ClaimDrugInvoice", invoice, appSecret);
        // A second upload of the same invoice for the order is refused with code 1021.
        assertEquals("1021", again.getString("code"));
        assertEquals("不可重复上传发票", again.getString("errMsg"));

        // The job is run directly rather than waiting for its schedule.
        task.excuteJdhInvoice();
        // The task log row for this order, type JDH_CLAIM_INVOICE with remark orderId, must reach
        // push_status "1".
        assertEquals("1", jdbc.queryForObject(
                "select push_status from apis_busi_task_log where push_type = 'JDH_CLAIM_INVOICE' and remark = ?", String.class, orderId));
        String uploaded = rest.getForObject(standin + "/__records?path=/api/RESTful.api/batchUploadFile", String.class);
        assertEquals(true, uploaded.contains(registNo));
    }

    @Test
    void failedBeanValidationAnswersTheFieldErrors() throws Exception {
        BeanPropertyBindingResult errors = new BeanPropertyBindingResult(new JdhClaimQuestionRequest(), "request");
        errors.rejectValue("policyNo", "NotBlank", "保单号不能为空");
        // MethodArgumentNotValidException needs a real method parameter. Index 1 of post, the body
        // argument, serves, and its value is not used in the assertion.
        MethodParameter parameter = new MethodParameter(JdhAppTest.class.getDeclaredMethod("post", String.class, Object.class, String.class), 1);
        JdhResponse<Object> reply = advice.badRequestException(new MethodArgumentNotValidException(parameter, errors));
        // The advice answers with a map from each rejected field to its message.
        assertEquals(Map.of("policyNo", "保单号不能为空"), reply.getData());
    }

    @Test
    void drugStatusRequiredNamesAreFieldsOfTheRequest() {
        // findField also searches superclasses, so an inherited field satisfies the check.
        for (String name : new JdhClaimDrugStatusRequest().getNotNullName()) {
            assertNotNull(ReflectionUtils.findField(JdhClaimDrugStatusRequest.class, name), name);
        }
    }

    @Test
    void badSignatureIsRefusedOnEveryRoute() throws Exception {
        for (String route : new String[]{"JDH-ClaimQuestionnaire", "JDH-ClaimDrugStatus", "JDH-ClaimDrugInvoice", "JDH-ClaimInsuranceInfo"}) {
            // The same questionnaire body is sent to every route, and each must answer 1001. This
            // shows the signature check refuses the call whatever the body holds.
            assertEquals("1001", post(route, question(1L), null).getString("code"), route);
        }
    }
}
