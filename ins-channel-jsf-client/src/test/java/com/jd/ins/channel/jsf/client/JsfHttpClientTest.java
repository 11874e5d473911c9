/*
 * Runs the HTTP JSF client classes and the login-check service against a JDK HttpServer on a
 * loopback port, which is started once and shared by every test. The /jsf context always answers
 * with a success-shaped body, and /down answers with status 500. The verifyH5 context answers with
 * an error when the request body contains "bad-key", and otherwise with a success whose data is
 * itself a JSON string. Each handler stores the request body in lastBody, so a test can check what
 * the client sent.
 */
package com.jd.ins.channel.jsf.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jd.ins.channel.jsf.client.serive.JsfWLoginService;
import com.jd.ins.channel.jsf.client.serive.VerifyResponse;
import com.jd.ins.channel.jsf.client.serive.WLoginRequest;
import com.jd.wlogin.api.ClientInfo;
import com.jd.wlogin.api.VerifyH5LoginResult;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.util.StreamUtils;

/** JSF calls over HTTP and the login checks, against a local endpoint. */
class JsfHttpClientTest {

    /**
     * Serves only as a target type: tests pass its Class and the parameter types of execute to
     * getJsfInterface, then check that its name appears as clazzName in the sent body.
     */
    public interface IdCheck {
        Map execute(String optType, Map params, String token);
    }

    static HttpServer server;
    /**
     * The server's handler thread writes it and the test thread reads it, hence volatile; each
     * request overwrites it.
     */
    static volatile String lastBody;
    static String base;
    static final CloseableHttpClient HTTP = HttpClients.createDefault();

    /**
     * Reads the whole request body before answering, and sends the length in UTF-8 bytes rather
     * than chars; HttpExchange requires the headers before any body bytes.
     */
    static void reply(com.sun.net.httpserver.HttpExchange ex, int status, Function<String, String> answer) throws IOException {
        lastBody = StreamUtils.copyToString(ex.getRequestBody(), StandardCharsets.UTF_8);
        byte[] bytes = answer.apply(lastBody).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system pick a free port, so base is known only after binding.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/jsf", ex -> reply(ex, 200, body -> "{\"code\":\"1\",\"msg\":\"ok\"}"));
        server.createContext("/down", ex -> reply(ex, 500, body -> "boom"));
        // The escaped data value is JSON inside a JSON string, so a reader must parse twice to
        // reach result.pin "u1".
        server.createContext("/channel/jsf/v2/wlogin/verifyH5", ex -> reply(ex, 200, body -> body.contains("bad-key")
                ? "{\"code\":\"9999\",\"msg\":\"denied\"}"
                : "{\"code\":\"0000\",\"data\":\"{\\\"status\\\":0,\\\"result\\\":{\\\"pin\\\":\\\"u1\\\"}}\"}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void postsJsfRequestAndParsesBareResult() {
        JsfHttpClient client = new JsfHttpClient(HTTP, base + "/jsf");
        JsfInterface api = client.getJsfInterface(IdCheck.class, "execute", String.class, Map.class, String.class);
        Map result = client.request(api, Map.class, "verify", Collections.singletonMap("name", "A"), null);
        assertEquals("1", result.get("code"));
        // The body must carry the class name, the parameter types as class names in declared
        // order, and the arguments in order, with the null kept as JSON null.
        assertTrue(lastBody.contains("\"clazzName\":\"" + IdCheck.class.getName() + "\"")
                && lastBody.contains("\"paramType\":[\"java.lang.String\",\"java.util.Map\",\"java.lang.String\"]")
                && lastBody.contains("\"param\":[\"verify\",{\"name\":\"A\"},null]"), lastBody);
    }

    @Test
    void non200StatusRaisesError() {
        JsfHttpClient client = new JsfHttpClient(HTTP, base + "/down");
        JsfInterface api = client.getJsfInterface(IdCheck.class, "execute", String.class, Map.class, String.class);
        JsfHttpException e = assertThrows(JsfHttpException.class, () -> client.request(api, "x", null, null));
        assertEquals(JsfHttpErrorCode.ERR_HTTP_STATUS, e.getCode());
    }

    @Test
    void businessErrorKeepsItsCode() {
        // This is the same /jsf reply that JsfHttpClient returns as a result, but JsfHttpClient3
        // is expected to raise code "1" as ERR_RESP_ERROR.
        JsfHttpClient3 client = new JsfHttpClient3(HTTP, base + "/jsf");
        JsfInterface api = client.getJsfInterface(IdCheck.class, "execute", String.class, Map.class, String.class);
        JsfHttpException e = assertThrows(JsfHttpException.class, () -> client.request(api, "x", null, null));
        assertEquals(JsfHttpErrorCode.ERR_RESP_ERROR, e.getCode());
    }

    static WLoginRequest login(String ptKey) {
        WLoginRequest request = new WLoginRequest();
        request.setAppid(7);
        request.setPtKey(ptKey);
        request.setClientInfo(new ClientInfo());
        return request;
    }

    @Test
    void verifyH5ReadsInnerResult() {
        // The u1 check passes only if the URL from getJsfBaseUrl routes to the verifyH5 context,
        // so "/jsf?x=1" must not remain in the request path.
        JsfWLoginService service = new JsfWLoginService(HTTP, JsfWLoginService.getJsfBaseUrl(base + "/jsf?x=1"));
        VerifyResponse<VerifyH5LoginResult> response = service.verifyH5(login("pt-1"));
        assertEquals("u1", response.getResult().getPin());
        // The endpoint's 9999 is expected to surface as the service's own code 5400.
        assertEquals("5400", assertThrows(JsfHttpException.class, () -> service.verifyH5(login("bad-key"))).getCode());
    }

    @Test
    void loginChecksRejectIncompleteRequests() {
        JsfWLoginService service = new JsfWLoginService(HTTP, base);
        assertThrows(IllegalArgumentException.class, () -> service.verifyH5(login("")));
        WLoginRequest noClient = login("pt-1");
        noClient.setClientInfo(null);
        // A null ClientInfo is tested through verifyH5Login, not verifyH5, and is expected to give
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> service.verifyH5Login(noClient));
    }
}
