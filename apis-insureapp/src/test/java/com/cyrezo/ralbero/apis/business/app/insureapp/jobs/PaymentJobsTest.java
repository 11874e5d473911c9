/*
 * Drives the payment gateway routes over HTTP against the running app. A channel posts an
 * MD5-signed form, and the app checks the sign, records a pay log and applies at the gateway. It
 * then redirects to the cashier address the gateway returns. A pay notice and a return callback
 * follow, and the app passes them on to the channel's notify and return URLs. @BeforeEach seeds a
 * fresh order in status '02' together with its channel user. form builds the signed request, and
 * postForm and postJson send it. Each hop is checked in apis_busi_pay_log,
 * apis_busi_channel_order, apis_busi_task_log and the records StandIn keeps.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.crypto.SecureUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderPaymentApplyHandler;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.PaymentGatewayUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** Payment gateway: signed channel form -> signed pay application at the gateway stand-in -> callbacks to the channel. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PaymentJobsTest {

    /**
     * Appended to the sorted field string before hashing; the app has to use the same value, or
     * every sign check fails.
     */
    private static final String SIGN_CONSTANT = "apis-pay-sign-constant";
    /**
     * Creator of the seeded order and code of the channel user, which is recreated before each
     * test.
     */
    private static final String USER = "IA_JOBS_PAY_USER";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private ApplicationContext context;

    /**
     * Policy number of the current test, set anew by seedOrder.
     */
    private String policy;

    @BeforeEach
    void seedOrder() {
        // 'PJ' plus ten UUID characters makes the key unique per test; 'O'+policy and 'T'+policy
        // are the order and proposal markers asserted later.
        policy = "PJ" + UUID.randomUUID().toString().substring(0, 10);
        jdbc.update("insert into apis_busi_channel_order(creator, deleted, agent_code, product_code, plan_code, plan_name, order_no,"
                + " status, policy_no, proposal_no, start_date, end_date, premium) values (?, 0, 'AG01', '2701', 'PLAN01', '测试方案', ?,"
                + " '02', ?, ?, '2030-01-01 00:00:00', '2030-12-31 23:59:59', 100)", USER, "O" + policy, policy, "T" + policy);
        // Deleting first keeps a single USER row however many tests have run.
        jdbc.update("delete from apis_channel_user where user_code = ?", USER);
        jdbc.update("insert into apis_channel_user(user_code, user_name, com_code, deleted) values (?, ?, '32010000', 0)", USER, USER);
    }

    /**
     * Builds the channel form that points its notify and return URLs at StandIn paths named after
     * the policy.
     */
    private Map<String, String> form(String paymentMethod) {
        Map<String, String> f = new HashMap<>();
        f.put("agencyCode", "AG01");
        f.put("policyRef", policy);
        f.put("totalPremium", "100.00");
        f.put("paymentMethod", paymentMethod);
        f.put("notifyUrl", StandIn.BASE + "/agent/payNotify/" + policy);
        f.put("returnUrl", StandIn.BASE + "/agent/payReturn/" + policy);
        // The sign is taken before it is put, so it covers only the six other fields; changing any
        // field afterwards makes it stale.
        f.put("sign", SecureUtil.md5(PaymentGatewayUtil.createLinkString(f) + SIGN_CONSTANT));
        return f;
    }

    /**
     * Sends the fields as a urlencoded form; the tests read the 302 and its Location header
     * directly.
     */
    private ResponseEntity<String> postForm(String path, Map<String, String> fields) {
        MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
        fields.forEach(body::add);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        return rest.postForEntity(path, new HttpEntity<>(body, headers), String.class);
    }

    private ResponseEntity<String> postJson(String path, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForEntity(path, new HttpEntity<>(json, headers), String.class);
    }

    @Test
    void payRequestGoesToTheGatewayAndItsCallbacksReachTheChannel() {
        ResponseEntity<String> pay = postForm("/paymentgateway/payment", form("wxpay"));
        // The gateway stand-in only answers a cashier address when the RSA signature checks out.
        assertEquals(HttpStatus.FOUND, pay.getStatusCode(), String.valueOf(pay.getBody()));
        // The Location header is the cashier address, and its last path segment is the pay
        // application number.
        String cashier = pay.getHeaders().getLocation().toString();
        assertTrue(cashier.contains("/paymentGateway/cashier/PA"), cashier);
        String payNo = cashier.substring(cashier.lastIndexOf('/') + 1);
        // Exactly one application carrying the proposal number reached the gateway.
        assertEquals(1, StandIn.records("/paymentGateway", "T" + policy).size());
        // The same payNo is stored in the pay log and on the order.
        assertEquals(payNo, jdbc.queryForObject("select pay_no from apis_busi_pay_log where business_no = ?", String.class, policy));
        assertEquals(payNo, jdbc.queryForObject("select pay_no from apis_busi_channel_order where policy_no = ?", String.class, policy));

        // Pay notice naming payNo and the policy, with a deduction time.
        String notice = "{\"body\":{\"noticeDetailDTO\":[{\"payApplyNo\":\"" + payNo + "\",\"businessNo\":\"" + policy
                + "\",\"deductionTime\":\"2030-01-01 10:00:00\"}]}}";
        JSONObject reply = JSON.parseObject(postJson("/paymentgateway/payment/insure/payNotifyCallBack", notice).getBody());
        // '0000' is the reply's success code.
        assertEquals("0000", reply.getString("code"));
        assertEquals("SUCCESS", jdbc.queryForObject("select trade_status from apis_busi_pay_log where business_no = ?", String.class, policy));
        // The order moves from the seeded '02' to '04'.
        assertEquals("04", jdbc.queryForObject("select status from apis_busi_channel_order where policy_no = ?", String.class, policy));
        // The forward to the channel is tracked as a payNotifyCallBack task-log row, marked
        // pushed.
        assertEquals("1", jdbc.queryForObject("select push_status from apis_busi_task_log where push_type = 'payNotifyCallBack'"
                + " and business_key = ?", String.class, policy));
        List<JSONObject> pushed = StandIn.records("/agent/payNotify/" + policy, "");
        // Exactly one forward reached the channel's notify path.
        assertEquals(1, pushed.size());
        // The channel checks the MD5 of the sorted fields plus the shared constant.
        Map<String, String> fields = new TreeMap<>();
        // The form is sent without a charset, so the stand-in read it as ISO-8859-1.
        String form = new String(pushed.get(0).getString("body").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        // Each pair is split at its first '='. fields still holds sign, so the check below can
        // pass only if createLinkString leaves sign out.
        for (String kv : form.split("&")) {
            fields.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        assertEquals("SUCCESS", fields.get("tradeStatus"));
        // The channel recomputes the MD5 over the parsed fields and compares it with the sent
        // sign.
        assertEquals(SecureUtil.md5(PaymentGatewayUtil.createLinkString(fields) + SIGN_CONSTANT), fields.get("sign"));

        // The return page is built from the stored trade status and targets the channel's
        // returnUrl.
        String page = rest.getForObject("/paymentgateway/payment/insure/payReturnCallBack?payAppNo=" + payNo, String.class);
        assertTrue(page.contains("action=\"" + StandIn.BASE + "/agent/payReturn/" + policy + "\""), page);
        // tradeStatus travels as a hidden field of that form.
        assertTrue(page.contains("name=\"tradeStatus\" type=\"hidden\" value=\"SUCCESS\""), page);
    }

    @Test
    void returnBeforeThePayNoticeIsNotASuccess() {
        // Only the application is made here; no pay notice is sent.
        String cashier = postForm("/paymentgateway/payment", form("wxpay")).getHeaders().getLocation().toString();
        String payNo = cashier.substring(cashier.lastIndexOf('/') + 1);
        String page = rest.getForObject("/paymentgateway/payment/insure/payReturnCallBack?payAppNo=" + payNo, String.class);
        // Without a notice the return page reports PROCESSING.
        assertTrue(page.contains("name=\"tradeStatus\" type=\"hidden\" value=\"PROCESSING\""), page);
    }

    @Test
    void handlerReturnCallBackAnswersThePostToTheChannel() throws Exception {
        String cashier = postForm("/paymentgateway/payment", form("wxpay")).getHeaders().getLocation().toString();
        String payNo = cashier.substring(cashier.lastIndexOf('/') + 1);
        // createBean builds the handler with its dependencies injected, so payReturnCallBack is
        // called directly rather than through a route.
        String page = context.getAutowireCapableBeanFactory().createBean(StanderPaymentApplyHandler.class).payReturnCallBack(payNo);
        assertTrue(page.contains("action=\"" + StandIn.BASE + "/agent/payReturn/" + policy + "\""), page);
    }

    @Test
    void wrongSignIsRefusedBeforeTheGatewayIsAsked() {
        Map<String, String> f = form("wxpay");
        // Changing the premium after signing makes the sign stale.
        f.put("totalPremium", "1.00");
        ResponseEntity<String> pay = postForm("/paymentgateway/payment", f);
        // The refusal is an ordinary 200 with a failure text.
        assertEquals(HttpStatus.OK, pay.getStatusCode());
        assertTrue(pay.getBody().contains("验签失败"), pay.getBody());
        // Nothing reached the gateway and no pay log was written.
        assertEquals(0, StandIn.records("/paymentGateway", "T" + policy).size());
        assertEquals(0, jdbc.queryForObject("select count(*) from apis_busi_pay_log where business_no = ?", Integer.class, policy));
    }

    @Test
    void alipayFormIsAppliedAtTheGateway() {
        ResponseEntity<String> pay = postForm("/paymentgateway/payment", form("alipay"));
        assertEquals(HttpStatus.FOUND, pay.getStatusCode(), String.valueOf(pay.getBody()));
        // The pay log stores the payment method as sent.
        assertEquals("alipay", jdbc.queryForObject("select payment_method from apis_busi_pay_log where business_no = ?", String.class, policy));
    }

    @Test
    void unknownPaymentMethodIsRefused() {
        // An unsupported method is also answered with a 200 and a message, not an HTTP error.
        ResponseEntity<String> pay = postForm("/paymentgateway/payment", form("cashpay"));
        assertEquals(HttpStatus.OK, pay.getStatusCode());
        assertTrue(pay.getBody().contains("不支持的支付方式"), pay.getBody());
    }

    @Test
    void wrappedPayLinkOpensThePaymentAndRejectsTampering() {
        // wrapPaymentUrl takes the signed form as JSON and returns result.payUrl.
        JSONObject wrapped = JSON.parseObject(postJson("/paymentgateway/payment/insure/wrapPaymentUrl", JSON.toJSONString(form("wxpay"))).getBody());
        assertTrue(wrapped.getBooleanValue("success"), wrapped.toJSONString());
        String link = wrapped.getJSONObject("result").getString("payUrl");
        // Keeps the path from /IG_ePolicy/ on, so the request goes to the test server whatever
        // host the link names.
        String path = link.substring(link.indexOf("/IG_ePolicy/"));
        ResponseEntity<String> open = rest.getForEntity(path, String.class);
        assertEquals(HttpStatus.FOUND, open.getStatusCode(), String.valueOf(open.getBody()));
        // Opening the link ends at a cashier address, as a direct form post does.
        assertTrue(open.getHeaders().getLocation().toString().contains("/paymentGateway/cashier/PA"));

        // Replacing the last two characters corrupts the sealed link, which yields the
        // invalid-link text instead of a redirect.
        String bad = rest.getForObject(path.substring(0, path.length() - 2) + "00", String.class);
        assertTrue(bad.contains("支付链接无效"), bad);
    }

    @Test
    void signedContractResultIsStoredAndPassedToTheChannel() {
        String contract = "C" + policy;
        // Contract row whose notify URL is a StandIn path named after the policy.
        jdbc.update("insert into apis_busi_pay_contract(agency_code, business_no, contract_code, contract_notify_url, deleted)"
                + " values ('AG01', ?, ?, ?, 0)", policy, contract, StandIn.BASE + "/agent/contractNotify/" + policy);
        JSONObject reply = JSON.parseObject(postJson("/paymentgateway/payment/signContractNotify", "{\"contractCode\":\"" + contract
                + "\",\"contractStatus\":\"1\",\"contractMethod\":\"wxpay\",\"contractTime\":\"2030-01-01 10:00:00\"}").getBody());
        assertEquals("0000", reply.getString("code"), reply.toJSONString());
        // The notified status is stored on the contract row.
        assertEquals("1", jdbc.queryForObject("select contract_status from apis_busi_pay_contract where contract_code = ?", String.class, contract));
        // The forward to the channel's contract URL carries the new status.
        List<JSONObject> pushed = StandIn.records("/agent/contractNotify/" + policy, policy);
        assertEquals(1, pushed.size());
        assertTrue(pushed.get(0).getString("body").contains("\"contractStatus\":\"1\""), pushed.get(0).getString("body"));

        JSONObject unknown = JSON.parseObject(postJson("/paymentgateway/payment/signContractNotify", "{\"contractCode\":\"none-" + contract + "\"}").getBody());
        // An unknown contract code is answered with '9999'.
        assertEquals("9999", unknown.getString("code"));
    }
}
