package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.crypto.SecureUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.PaymentGatewayUtil;
import com.cyrezo.ralbero.apis.business.app.starter.utils.JDAZAesUtils;
import com.cyrezo.ralbero.apis.business.app.starter.utils.SDAesUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** The payment gateway's other entry paths and its shipped /insure/test/* routes, and the payment result page. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class PaymentTestRoutesTest {

    /**
     * Creator and channel user for this class's orders, different from the user of the other
     * payment test class.
     */
    private static final String USER = "IA_H9_PAY_USER";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * Seeds an order in status '02' for a new 'PH' policy, recreates the channel user and returns
     * the policy.
     */
    private String seedOrder() {
        String policy = "PH" + UUID.randomUUID().toString().substring(0, 10);
        jdbc.update("insert into apis_busi_channel_order(creator, deleted, agent_code, product_code, plan_code, plan_name, order_no,"
                + " status, policy_no, proposal_no, start_date, end_date, premium) values (?, 0, 'AG01', '2701', 'PLAN01', '测试方案', ?,"
                + " '02', ?, ?, '2030-01-01 00:00:00', '2030-12-31 23:59:59', 100)", USER, "O" + policy, policy, "T" + policy);
        jdbc.update("delete from apis_channel_user where user_code = ?", USER);
        jdbc.update("insert into apis_channel_user(user_code, user_name, com_code, deleted) values (?, ?, '32010000', 0)", USER, USER);
        return policy;
    }

    /**
     * Static, so it can sign several submissions for the same policy; the sign is the MD5 of the
     * linked fields plus the shared constant, taken before sign is added.
     */
    private static Map<String, String> form(String policy) {
        Map<String, String> f = new HashMap<>();
        f.put("agencyCode", "AG01");
        f.put("policyRef", policy);
        f.put("totalPremium", "100.00");
        f.put("paymentMethod", "wxpay");
        f.put("notifyUrl", StandIn.BASE + "/agent/payNotify/" + policy);
        f.put("returnUrl", StandIn.BASE + "/agent/payReturn/" + policy);
        f.put("sign", SecureUtil.md5(PaymentGatewayUtil.createLinkString(f) + "apis-pay-sign-constant"));
        return f;
    }

    /**
     * Posts any body with the given content type; a MultiValueMap body goes out as form fields.
     */
    private ResponseEntity<String> post(String path, MediaType type, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(type);
        return rest.postForEntity(path, new HttpEntity<>(body, headers), String.class);
    }

    private ResponseEntity<String> postForm(String path, Map<String, String> fields) {
        MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
        fields.forEach(body::add);
        return post(path, MediaType.APPLICATION_FORM_URLENCODED, body);
    }

    /** Stand-in records of the path holding the marker, waiting briefly: the stand-in files a record after it has answered. */
    private static int recorded(String path, String marker, int expected) throws InterruptedException {
        // Waits up to 20 × 100 ms = 2 s for the expected count, then returns the actual count, so
        // the caller also sees a surplus.
        for (int i = 0; i < 20 && StandIn.records(path, marker).size() < expected; i++) {
            Thread.sleep(100);
        }
        return StandIn.records(path, marker).size();
    }

    @Test
    void everyGatewayPathAndAHandMadePayLinkReachThePayment() throws InterruptedException {
        String policy = seedOrder();
        // Each path must act like /paymentgateway/payment and redirect to a cashier address.
        for (String path : new String[] {"/paymentgateway_tls/payment", "/paymentgateway_tls_test/payment", "/paymentgateway_test/payment"}) {
            ResponseEntity<String> pay = postForm(path, form(policy));
            assertEquals(HttpStatus.FOUND, pay.getStatusCode(), path + " " + pay.getBody());
            String cashier = pay.getHeaders().getLocation().toString();
            assertTrue(cashier.contains("/paymentGateway/cashier/PA"), cashier);
            // The order's pay_no is overwritten on every submission and matches the latest cashier
            // number.
            assertEquals(cashier.substring(cashier.lastIndexOf('/') + 1),
                    jdbc.queryForObject("select pay_no from apis_busi_channel_order where policy_no = ?", String.class, policy));
        }
        // Three submissions, three gateway applications.
        assertEquals(3, recorded("/paymentGateway", "T" + policy, 3));

        // A pay link sealed with payment.aesKey, as wrapPaymentUrl makes them.
        String sealed = SecureUtil.aes("apisPaymentKey16".getBytes(StandardCharsets.UTF_8))
                .encryptHex(JSON.toJSONString(form(policy)), StandardCharsets.UTF_8);
        // The sealed hex text is the last path segment of executePayment.
        ResponseEntity<String> open = rest.getForEntity("/IG_ePolicy/IG_eLink/insure/executePayment/" + sealed, String.class);
        assertEquals(HttpStatus.FOUND, open.getStatusCode(), String.valueOf(open.getBody()));
        assertTrue(open.getHeaders().getLocation().toString().contains("/paymentGateway/cashier/PA"));
        // The sealed link adds a fourth application.
        assertEquals(4, recorded("/paymentGateway", "T" + policy, 4));
    }

    @Test
    void testPaymentGatewaySignsTheFormAndRelaysTheProxyAnswer() throws InterruptedException {
        // No order is seeded: the route signs the form itself and relays the proxy's text.
        String policy = "PG" + UUID.randomUUID().toString().substring(0, 8);
        Map<String, String> f = form(policy);
        // The route computes the sign, so the form goes out without one.
        f.remove("sign");
        f.put("orderNo", "O" + policy);
        ResponseEntity<String> reply = post("/insure/test/testPaymentGateway", MediaType.APPLICATION_JSON, JSON.toJSONString(f));
        // The proxy stand-in checks the MD5 sign as the real payment route does.
        assertEquals("accepted policyRef=" + policy + " totalPremium=100.00 paymentMethod=wxpay", reply.getBody());
        // orderNo is part of the form body the route forwards to the proxy.
        assertEquals(1, recorded("/apis-proxy/paymentgateway/payment", "orderNo=O" + policy, 1));
    }

    @Test
    void aesTestRoutesEncryptAndDecryptWithTheGivenKeys() {
        String plain = "{\"orderNo\":\"AES-" + UUID.randomUUID() + "\"}";
        // type=1 encrypts with the key derived from aesKey and dtKey and must equal SDAesUtils'
        // own result.
        String sd = post("/insure/test/SDAES?type=1&aesKey=sdKey&dtKey=sdData", MediaType.TEXT_PLAIN, plain).getBody();
        assertEquals(SDAesUtils.encryptBase64(SDAesUtils.des3EncodeCbc("sdKey", "sdData"), plain), sd);
        // type=2 decrypts the ciphertext back to the plain text.
        assertEquals(plain, post("/insure/test/SDAES?type=2&aesKey=sdKey&dtKey=sdData", MediaType.TEXT_PLAIN, sd).getBody());

        String jd = post("/insure/test/jdazAes?type=1&userCode=U01&publicKey=pk01", MediaType.TEXT_PLAIN, plain).getBody();
        // Same round trip for the jdazAes route, keyed by userCode and publicKey.
        assertEquals(JDAZAesUtils.encryptBase64(JDAZAesUtils.des3EncodeCbc("U01", "pk01"), plain), jd);
        assertEquals(plain, post("/insure/test/jdazAes?type=2&userCode=U01&publicKey=pk01", MediaType.TEXT_PLAIN, jd).getBody());
        // Any type other than 1 or 2 is answered with a fixed error text.
        assertEquals("非法参数", post("/insure/test/jdazAes?type=3&userCode=U01&publicKey=pk01", MediaType.TEXT_PLAIN, plain).getBody());
    }

    @Test
    void redisTestRoutesReadDeleteAndLockKeys() {
        // The random prefix keeps this test's keys apart from others.
        String prefix = "ia:h9:" + UUID.randomUUID().toString().substring(0, 8);
        redis.opsForHash().put(prefix + ":code", "01", "身份证");
        redis.opsForValue().set(prefix + ":v", "x");
        // /insure/test/code returns the hash stored at the key as a map.
        assertEquals(Map.of("01", "身份证"), rest.getForObject("/insure/test/code?key={k}", Map.class, prefix + ":code"));

        // prefix + '*' matches the two keys set above, and size reports how many were deleted.
        Map<?, ?> deleted = rest.getForObject("/insure/test/deleteRedis?key={k}", Map.class, prefix + "*");
        assertEquals(2, deleted.get("size"));
        assertFalse(redis.hasKey(prefix + ":v"));

        // Clears the fixed order key so testRedis finds no earlier entry.
        rest.getForObject("/insure/test/deleteRedis?key=order:2020004190959001", Map.class);
        // The first call stores status 02 for the fixed order number and echoes it.
        assertEquals(Map.of("orderNo", "2020004190959001", "status", "02"), rest.getForObject("/insure/test/testRedis?status=02", Map.class));
        // A second call while the key exists returns the stored status and a busy message instead
        // of storing 03.
        Map<?, ?> busy = rest.getForObject("/insure/test/testRedis?status=03", Map.class);
        assertEquals("02", busy.get("status"));
        assertEquals("前一个订单号【2020004190959001】请求正在处理", busy.get("result"));
    }

    @Test
    void deleteRedisTakesOnlyAPatternThatStartsWithAKeyPrefix() {
        String key = "ia:h1:" + UUID.randomUUID().toString().substring(0, 8);
        // key.substring(3) below drops 'ia:', so the pattern begins with '*' followed by 'h1:' and
        // the id.
        redis.opsForValue().set(key, "x");
        // a leading wildcard would reach keys of every kind ("*" all of them): nothing is deleted
        assertEquals(0, rest.getForObject("/insure/test/deleteRedis?key={k}", Map.class, "*" + key.substring(3)).get("size"));
        assertTrue(redis.hasKey(key));
        // The route left the key, so the test removes it.
        redis.delete(key);
    }

    @Test
    void testRocketSendsTheFixedQuoteWhichTheAsyncQuoteListenerConsumes() throws InterruptedException {
        // The policy and order numbers are the fixed ones in the quote message testRocket sends;
        // the log row is reset to status '1' first.
        String policy = "P8611BD2007000200060259";
        jdbc.update("delete from apis_busi_async_order_mq_log where policy_no = ?", policy);
        jdbc.update("insert into apis_busi_async_order_mq_log(status, policy_no, order_no, deleted) values ('1', ?, 'SD159296287276758079102-8735', 0)", policy);
        JSONObject reply = JSON.parseObject(rest.getForObject("/insure/test/testRocket", String.class));
        // The route must answer code '1'; the reply is printed on failure.
        assertEquals("1", reply.getString("code"), reply.toJSONString());
        String sql = "select status from apis_busi_async_order_mq_log where policy_no = ?";
        // Waits up to 30 s for the listener to move the status off '1'.
        for (int i = 0; i < 60 && "1".equals(jdbc.queryForObject(sql, String.class, policy)); i++) {
            Thread.sleep(500);
        }
        // The fixed quote fails in the listener, which marks the log row '3'.
        assertEquals("3", jdbc.queryForObject(sql, String.class, policy));
    }

    @Test
    void logOnlyTestRoutesRunAndThePaymentResultPageFollowsTheTradeStatus(CapturedOutput output) {
        // Both routes answer 200 with an empty body.
        for (String route : new String[] {"/insure/test/return", "/insure/test/notify?payNo=PN1"}) {
            ResponseEntity<String> empty = rest.getForEntity(route, String.class);
            assertEquals(HttpStatus.OK, empty.getStatusCode());
            assertFalse(empty.hasBody());
        }
        assertTrue(output.getOut().contains("测试异步返回！"));
        // These two and /insure/paymentGateway/test name no page (void / ""): they log, and the answer is Spring's 404.
        String policy = "PL" + UUID.randomUUID().toString().substring(0, 8);
        // Each callback route logs one result line that names the policy.
        rest.getForEntity("/insure/test/testPaymentAsyncCallback?policyRef={p}&tradeStatus=SUCCESS", String.class, policy);
        rest.getForEntity("/insure/test/testPaymentReturnCallback?policyRef={p}&tradeStatus=FAIL", String.class, policy);
        // Filtering by both the log text and this run's policy keeps lines from other tests out of
        // the count of 2.
        assertEquals(2, output.getOut().lines().filter(l -> l.contains("支付异步回调通知结果") && l.contains("\"policyRef\":\"" + policy)).count());
        assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity("/insure/paymentGateway/test", String.class).getStatusCode());

        // A SUCCESS status renders the success paragraph.
        MultiValueMap<String, String> paid = new LinkedMultiValueMap<>();
        paid.add("tradeStatus", "SUCCESS");
        assertTrue(post("/IG_ePolicy/IG_eLink/payment/success", MediaType.APPLICATION_FORM_URLENCODED, paid).getBody().contains("<p>支付成功</p>"));
        MultiValueMap<String, String> failed = new LinkedMultiValueMap<>();
        // FAIL with a msg renders the error page showing that msg.
        failed.add("tradeStatus", "FAIL");
        failed.add("msg", "余额不足");
        String page = post("/IG_ePolicy/IG_eLink/payment/success", MediaType.APPLICATION_FORM_URLENCODED, failed).getBody();
        assertTrue(page.contains("<title>错误</title>") && page.contains("<div>余额不足</div>"), page);
    }
}
