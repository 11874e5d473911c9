/*
 * Calls the download, court, relay and test routes of the running app over HTTP on a random port.
 * Where a route reads the database or Redis, the test seeds them first, and it checks the requests
 * StandIn recorded. newKey gives every test a fresh marker, so rows and records from earlier runs
 * are not counted. Routes that take a JSON body on GET go through java.net.http. recorded polls
 * because StandIn can file a request after the app has already answered. One test checks that
 * every relay route refuses, with 400, a URL that points back at this app.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

/** E-policy / guarantee / voucher download links, the court guarantee test pushes and the TestControllerCL routes. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DownAndTestControllerRoutesTest {

    /**
     * Creator of the order in the bdbh test, and the userCode of the links and voucher requests.
     */
    private static final String USER = "IA_H9_USER";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    @LocalServerPort
    private int port;

    /**
     * The prefix plus the first 10 hex characters of a dashless UUID, for example PD followed by
     * 10 characters.
     */
    private static String newKey(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /**
     * Every POST goes out as JSON. TestRestTemplate returns 4xx replies as entities instead of
     * throwing, and the refusal test relies on that.
     */
    private <T> ResponseEntity<T> post(String route, String json, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForEntity(route, new HttpEntity<>(json, headers), type);
    }

    private JSONObject postJson(String route, String json) {
        // Parses the body whatever the status was.
        return JSON.parseObject(post(route, json, String.class).getBody());
    }

    /** GET with a JSON body, as insure/down and insure/xxtb take it (RestTemplate would send it as POST). */
    private String getWithBody(String route, String json) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + route)).header("Content-Type", "application/json")
                .method("GET", HttpRequest.BodyPublishers.ofString(json)).build();
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        // Any status other than 200 fails, with the body shown as the message.
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }

    /** Stand-in records of the path holding the marker, waiting briefly: the stand-in files a record after it has answered. */
    private static int recorded(String path, String marker, int expected) throws InterruptedException {
        // Polls at most 20 times at 100 ms each, about two seconds, and stops as soon as the
        // expected count is reached. The final count is returned either way, so the caller's
        // assert shows it.
        for (int i = 0; i < 20 && StandIn.records(path, marker).size() < expected; i++) {
            Thread.sleep(100);
        }
        return StandIn.records(path, marker).size();
    }

    private static String pathOf(String link) {
        // Keeps the path from /IG_ePolicy/ onward and drops the scheme and host, so
        // TestRestTemplate sends it to this app's port. If a link lacks that segment, indexOf
        // gives -1 and substring throws.
        return link.substring(link.indexOf("/IG_ePolicy/"));
    }

    @Test
    void bdbhLinksOpenThePolicyAndItsGuaranteeLetter() {
        String policy = newKey("PD");
        // An order in status 04 for the policy, created by USER. Its proposal number T+policy
        // becomes the guarantee letter's file name.
        jdbc.update("insert into apis_busi_channel_order(creator, deleted, order_no, policy_no, proposal_no, status) values (?, 0, ?, ?, ?, '04')",
                USER, "O" + policy, policy, "T" + policy);
        // The reply maps link names to URLs; the guarantee letter and the policy are read by their
        // keys.
        Map<?, ?> links = rest.getForObject("/insure/bdbh?businessNo={p}&userCode={u}&channelCode=BA100465", Map.class, policy, USER);

        ResponseEntity<byte[]> letter = rest.getForEntity(pathOf((String) links.get("保函")), byte[].class);
        // The file name is the proposal number followed by -BH.pdf.
        assertTrue(letter.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION).contains("T" + policy + "-BH.pdf"));
        assertTrue(new String(letter.getBody(), StandardCharsets.UTF_8).contains("BH T" + policy));

        // The policy link's sealed number also opens the download by policy number.
        String policyLink = (String) links.get("保单");
        // The sealed number is the last path segment of the policy link.
        String sealed = policyLink.substring(policyLink.lastIndexOf('/') + 1);
        ResponseEntity<byte[]> pdf = rest.getForEntity("/IG_ePolicy/IG_eLink/insure/downPolicyByPolicyNo/execute/" + sealed, byte[].class);
        assertTrue(pdf.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION).contains(policy + ".pdf"));
        assertTrue(new String(pdf.getBody(), StandardCharsets.UTF_8).contains("e-policy " + policy));
        // 00ff was produced by no link, and the route answers it with 400 instead of a file.
        assertEquals(HttpStatus.BAD_REQUEST, rest.getForEntity("/IG_ePolicy/IG_eLink/insure/electronicGuarantee/down/execute/00ff", String.class)
                .getStatusCode());
    }

    @Test
    void voucherDownloadStreamAsksCoreForTheAddressAndStreamsTheFile() throws InterruptedException {
        String voucher = newKey("VD");
        // Asked for byte[] so the file comes back unaltered.
        ResponseEntity<byte[]> file = post("/IG_ePolicy/IG_eLink/insure/getPrintQueryVoucherImgIoStream/downloadStream",
                "{\"header\":{\"userCode\":\"" + USER + "\",\"channelCode\":\"BA100465\",\"bussinessType\":\"printQueryVoucherImgURL\"},"
                        + "\"printQueryVoucherImgUrlRequest\":{\"requestBody\":{\"policyNo\":\"P" + voucher + "\",\"voucherNo\":\"" + voucher + "\"}}}",
                byte[].class);
        // ISO_8859_1 maps each byte to one char, so the %PDF header and the text survive whatever
        // other bytes the file holds.
        String text = new String(file.getBody(), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF") && text.contains("voucher " + voucher), text);
        assertTrue(file.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION).endsWith(".pdf"));
        // Exactly one call to the core voucher-address route, carrying the voucher number.
        assertEquals(1, recorded("/core/printQueryVoucherImgURL", voucher, 1));
    }

    @Test
    void courtGuaranteeTestRoutesPushToTheCourt() throws InterruptedException {
        String key = newKey("CG");
        // Each court route answers code 200 and forwards one request. The test finds it by the id
        // it posted: cDbid, bdh, or policy.dbid.
        assertEquals("200", postJson("/test/pushUwResultAndPayUrl", "{\"cDbid\":\"U" + key + "\",\"nShjg\":\"1\"}").getString("code"));
        assertEquals(1, recorded("/litigation/pushUwResultAndPayUrl", "U" + key, 1));
        assertEquals("200", postJson("/test/pushPayResultAndGuarantee", "{\"bdh\":\"G" + key + "\",\"nSfjf\":\"1\"}").getString("code"));
        assertEquals(1, recorded("/litigation/pushPayResultAndGuarantee", "G" + key, 1));
        assertEquals("200", postJson("/test/pushPolicyToHighCourt", "{\"policy\":{\"dbid\":\"H" + key + "\",\"bdh\":\"P" + key + "\"}}")
                .getString("code"));
        assertEquals(1, recorded("/litigation/pushPolicyToHighCourt", "H" + key, 1));
    }

    @Test
    void zybxRelayRoutesAndTheConcurrentCallReachTheGivenUrl() throws InterruptedException {
        String key = newKey("ZY");
        // Each of the three routes relays the body to the url it carries and answers with code
        // 0000.
        for (String route : new String[] {"supplementaryMedicalCheck", "majorDiseaseCheck", "allowanceCheck"}) {
            String url = StandIn.BASE + "/agent/zybx/" + route + "/" + key;
            JSONObject reply = postJson("/insure/" + route, "{\"orderNo\":\"" + key + "\",\"url\":\"" + url + "\"}");
            assertEquals("0000", reply.getString("code"), route + " " + reply);
            assertEquals(1, recorded("/agent/zybx/" + route + "/" + key, key, 1));
        }
        // Three equal requests are sent; the answers are keyed by request, so one entry comes back.
        JSONObject all = postJson("/concurrent", "{\"orderNo\":\"" + key + "\",\"url\":\"" + StandIn.BASE + "/agent/zybx/concurrent/" + key + "\"}");
        assertEquals(1, all.size(), all.toJSONString());
        JSONObject one = all.getJSONObject(all.keySet().iterator().next());
        // The entry wraps the relayed reply: its own code is 0, and the reply under data carries
        // code 0000.
        assertEquals(0, one.getIntValue("code"));
        assertEquals("0000", one.getJSONObject("data").getString("code"));
        // Waits until all three relayed calls have been recorded.
        assertEquals(3, recorded("/agent/zybx/concurrent/" + key, key, 3));
    }

    @Test
    void testRoutesCallOnlyTheHostsConfiguredForTheirService() throws Exception {
        // this app's own routes are on none of the hosts configured for these services: each route refuses the url
        HttpRequest down = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/insure/down")).header("Content-Type", "application/json")
                .method("GET", HttpRequest.BodyPublishers.ofString("{\"url\":\"http://127.0.0.1:" + port + "/insure/pushPolicyToHighCourt?policyNo=D1\"}")).build();
        assertEquals(400, HttpClient.newHttpClient().send(down, HttpResponse.BodyHandlers.ofString()).statusCode());
        String local = "http://127.0.0.1:" + port + "/testLocalhostPost";
        for (String route : new String[] {"/insure/accident", "/insure/supplementaryMedicalCheck", "/insure/majorDiseaseCheck", "/insure/allowanceCheck",
                "/concurrent", "/IG_ePolicy/IG_eLink/insure/riskManagement"}) {
            // The route is passed as the message, so a failure names it.
            assertEquals(HttpStatus.BAD_REQUEST, post(route, "{\"orderNo\":\"L1\",\"url\":\"" + local + "\"}", String.class).getStatusCode(), route);
        }
    }

    @Test
    void riskManagementAndLocalhostPostAnswerFromTheirRequest() throws InterruptedException {
        String key = newKey("RM");
        JSONObject risk = postJson("/IG_ePolicy/IG_eLink/insure/riskManagement",
                "{\"url\":\"" + StandIn.BASE + "/risk/check\",\"businessParam\":{\"uniqueId\":\"RISK_BLOCK-" + key + "\"}}");
        assertEquals("I", risk.getJSONObject("data").getJSONObject("riskResult").getString("process"), risk.toJSONString());
        assertEquals(1, recorded("/risk/check", key, 1));

        JSONObject local = postJson("/testLocalhostPost", "{\"name\":\"" + key + "\"}");
        // The route echoes name as message and answers code 0000 and bussinessType 12334.
        // Comparing them as one list shows all three if any differs.
        assertEquals(List.of("0000", key, "12334"), List.of(local.getString("code"), local.getString("message"), local.getString("bussinessType")));
    }

    @Test
    void businessNumbersCountUpPerChannelFlag() {
        String channel = "H9CH";
        // Sets this channel's business flag to ZX and deletes H9CH:configCode from Redis, so the
        // number is built from this flag and not from whatever Redis held before.
        jdbc.update("delete from apis_channel_configs where config_code = 'channel_business_flag' and channel_code = ?", channel);
        jdbc.update("insert into apis_channel_configs(config_code, channel_code, config_value, deleted) values ('channel_business_flag', ?, 'ZX', 0)", channel);
        redis.delete(channel + ":configCode");
        String body = "{\"comCode\":\"32010000\",\"riskCode\":\"2701\",\"channelCode\":\"" + channel + "\"}";
        String first = post("/insure/getBusinessNo", body, String.class).getBody();
        String yy = String.valueOf(java.time.Year.now().getValue()).substring(2);
        // Layout: P, then 3201 from comCode 32010000, then ZX, then the two-digit year, then 701
        // from riskCode 2701, then 8 digits. That puts the counter at index 12.
        assertTrue(first.matches("P3201ZX" + yy + "701\\d{8}"), first);
        String second = post("/insure/getBusinessNo", body, String.class).getBody();
        // The 8 digits from index 12 on form the sequence, which rises by 1 from one call to the
        // next.
        assertEquals(Long.parseLong(first.substring(12)) + 1, Long.parseLong(second.substring(12)));
    }

    @Test
    void getRoutesWithABodyFetchAFileAndRecordAnOffLinePolicy() throws Exception {
        String key = newKey("DN");
        // insure/down fetches the given url and answers with the file as Base64.
        String base64 = getWithBody("/insure/down", "{\"url\":\"" + StandIn.BASE + "/ePolicy/down?bussNo=" + key + "\"}");
        assertTrue(new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8).contains("e-policy " + key));

        // The record is sent as a JSON string under message, not as a nested object.
        String msg = "{\"riskCode\":\"P080016\",\"policyNo\":\"" + key + "\",\"certiNo\":\"T" + key + "\",\"planCode\":\"ZR-SSBQ-FY-2C\","
                + "\"startDate\":\"2030-01-01 00:00:00\",\"endDate\":\"2030-12-31 23:59:59\",\"signDate\":\"2029-12-30 10:00:00\","
                + "\"underWriteEndDate\":\"2029-12-30 11:00:00\",\"sumPremium\":300}";
        getWithBody("/insure/xxtb", JSON.toJSONString(Map.of("message", msg)));
        // certiNo T+key is stored as proposal_no and found by policy number.
        assertEquals("T" + key, jdbc.queryForObject("select proposal_no from apis_busi_guarantee_off_line_order_log where policy_no = ?",
                String.class, key));
    }

    @Test
    void sendEmailTaskSendsPendingMailAndMarksItSent() {
        String subject = newKey("MAIL");
        // A pending mail: send_status 0 and send_step 0.
        jdbc.update("insert into apis_busi_email_send_log(subject, content, email_to, send_status, send_step, create_time, deleted)"
                + " values (?, 'body', 'h9@mail.example', '0', 0, ?, 0)", subject, new Date());
        // Runs the send job through its route; the reply itself is not checked.
        rest.getForEntity("/insure/sendEmailTask", String.class);
        assertEquals(Map.of("send_status", "1", "send_step", 1),
                jdbc.queryForMap("select send_status, send_step from apis_busi_email_send_log where subject = ?", subject));
        // The /__mail endpoint of StandIn lists the mail it received, which must include this
        // subject.
        assertTrue(new RestTemplate().getForObject(StandIn.BASE + "/__mail", String.class).contains(subject));
    }
}
