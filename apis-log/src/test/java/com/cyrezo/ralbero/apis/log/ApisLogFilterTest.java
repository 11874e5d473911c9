/*
 * Starts a small HTTP server as the log server and points ApisLog at it. It then runs
 * ApisLogFilter around an echo servlet. The test checks three things: the body stays readable
 * after the filter, the response passes through, and two log entries (api:in and api:out) arrive
 * carrying the bodies, the business-no header and the app name.
 */
package com.cyrezo.ralbero.apis.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.log.api.ApisLog;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.util.StreamUtils;

/** The filter passes both bodies through and sends api:in / api:out entries to the log server. */
class ApisLogFilterTest {

    static HttpServer logServer;
    /**
     * Shared by the whole class. Each POST to /log adds one parsed JSON entry, in arrival order.
     */
    static final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();

    @BeforeAll
    static void startLogServer() throws IOException {
        // Port 0 lets the system pick a free port, which is then read back for the ApisLog URL.
        logServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        logServer.createContext("/log", ex -> {
            received.add(JSON.parseObject(new String(StreamUtils.copyToByteArray(ex.getRequestBody()), StandardCharsets.UTF_8)));
            // A length of -1 sends a 200 with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        logServer.start();
        ApisLog.init("http://127.0.0.1:" + logServer.getAddress().getPort() + "/log", "test-app", "test-host");
    }

    @AfterAll
    static void stop() {
        logServer.stop(0);
    }

    @Test
    void logsRequestAndResponseBodiesUnderBusinessNo() throws Exception {
        ApisLogFilter filter = new ApisLogFilter();
        // The filter logs only with enableLogFilter set, so the properties are created and
        // switched on by hand.
        filter.apisLogClientConfigProperties = new ApisLogClientConfigProperties();
        filter.apisLogClientConfigProperties.setEnableLogFilter(true);

        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/api/quote");
        request.addHeader("business-no", "B-1");
        request.setContent("{\"q\":1}".getBytes(StandardCharsets.UTF_8));
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The servlet reads the whole body again and echoes it with an "echo:" prefix. The
        // response assertion fails if the filter consumed the stream without replaying it.
        HttpServlet echo = new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                String body = StreamUtils.copyToString(req.getInputStream(), StandardCharsets.UTF_8);
                resp.getOutputStream().write(("echo:" + body).getBytes(StandardCharsets.UTF_8));
            }
        };

        filter.doFilter(request, response, new MockFilterChain(echo));

        assertEquals("echo:{\"q\":1}", response.getContentAsString());
        // The request ApisLog holds must be cleared again once the filter returns.
        assertNull(ApisLog.getRequest());
        Map<String, JSONObject> byNode = new HashMap<>();
        // The two entries may arrive in either order, so they are keyed by businessNode. A poll
        // that times out after 10 seconds yields null and fails the test.
        for (int i = 0; i < 2; i++) {
            JSONObject entry = received.poll(10, TimeUnit.SECONDS);
            byNode.put(entry.getString("businessNode"), entry);
        }
        assertEquals("{\"q\":1}", byNode.get("api:in").getString("content"));
        assertEquals("echo:{\"q\":1}", byNode.get("api:out").getString("content"));
        // The business-no header value is logged as unionId.
        assertEquals("B-1", byNode.get("api:in").getString("unionId"));
        assertEquals("test-app", byNode.get("api:out").getString("appName"));
    }
}
