/*
 * Tests HttpRequestServiceImpl against a JDK HttpServer on a free loopback port that records each
 * request body and sends it back unchanged. Three services are configured: JSON and XML ones that
 * point at that echo endpoint, and one that points at a port where nothing listens. Because the
 * reply equals the request, converting it back to Policy must give the object that was sent, which
 * checks both the outgoing format and the reply parsing. The server starts once before all tests
 * and stops after them.
 */
package com.cyrezo.ralbero.coreapi.common.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiServProperties;
import com.cyrezo.ralbero.coreapi.common.factory.impl.GeneralCoreDtoConverterFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.util.StreamUtils;

/** Core-system calls: JSON and XML packets to a local endpoint that echoes the body back. */
class HttpRequestServiceImplTest {

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Item {
        private String code;
        private Integer amount;
    }

    /**
     * Test packet with a nested list, so that both serialisations have to handle child elements.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Policy {
        private String policyNo;
        private Integer count;
        private List<Item> items;
    }

    static HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    static volatile String lastBody;
    static HttpRequestServiceImpl service;

    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system choose a free port, read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            byte[] body = StreamUtils.copyToByteArray(ex.getRequestBody());
            lastBody = new String(body, StandardCharsets.UTF_8);
            // The length is given up front, so the reply is sent with a fixed Content-Length equal
            // to the request size.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        int closedPort;
        // Opening and closing a socket on port 0 gives a port that is free but has no listener, so
        // calls to downApi fail on connect.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Map<String, CoreApiServProperties> serv = new HashMap<>();
        serv.put("jsonApi", serv(base + "/echo", "JSON"));
        serv.put("xmlApi", serv(base + "/echo", "XML"));
        serv.put("downApi", serv("http://127.0.0.1:" + closedPort + "/none", "JSON"));
        CoreApiProperties properties = new CoreApiProperties();
        properties.setServ(serv);
        service = new HttpRequestServiceImpl(properties, new GeneralCoreDtoConverterFactory());
    }

    static CoreApiServProperties serv(String url, String format) {
        CoreApiServProperties p = new CoreApiServProperties();
        p.setUrl(url);
        p.setFormat(format);
        p.setMethod("POST");
        return p;
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    static Policy policy() {
        // The "<&>" in the policy number checks that the XML packet escapes markup characters.
        return new Policy("P-01 <&>", 2, Arrays.asList(new Item("A", 10), new Item("B", 20)));
    }

    @Test
    void jsonCallSendsJsonAndConvertsReply() {
        Policy reply = service.convertAndSend("jsonApi", "jsonApi", policy(), Policy.class);
        assertTrue(lastBody.startsWith("{") && lastBody.contains("\"policyNo\""), lastBody);
        assertEquals(policy(), reply);
    }

    @Test
    void xmlCallSendsPacketAndConvertsReply() {
        Policy reply = service.convertAndSend("xmlApi", "xmlApi", policy(), Policy.class);
        // Expects the XML packet to wrap the fields in a Packet root with capitalised element
        // names and the list as Items/Item children.
        assertTrue(lastBody.contains("<Packet><PolicyNo>P-01 &lt;&amp;&gt;</PolicyNo><Count>2</Count>"
                + "<Items><Item><Code>A</Code><Amount>10</Amount></Item>"), lastBody);
        assertEquals(policy(), reply);
    }

    @Test
    void failedCallGivesNull() {
        // A call whose connection fails is expected to give null instead of throwing.
        assertNull(service.convertAndSend("downApi", "downApi", policy(), Policy.class));
    }
}
