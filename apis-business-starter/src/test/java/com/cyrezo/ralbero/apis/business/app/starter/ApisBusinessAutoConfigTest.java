/*
 * Boots a minimal Spring Boot app that pulls in the starter's auto-configuration, with a local
 * database and Redis and one quotePrice route pointing at the nested QuoteHandler. The first test
 * checks that the business service runs the handler's three steps once each and in order, by
 * reading the business key that every step appends to. The second test checks the rule engine's
 * verdicts for requests that differ only in business type, channel code and user code.
 */
package com.cyrezo.ralbero.apis.business.app.starter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleResult;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.RuleExecutorService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The starter as an app gets it through spring.factories: handler dispatch and the rule engine.
 */
@SpringBootTest(classes = ApisBusinessAutoConfigTest.App.class, properties = {
        "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/apis?useSSL=false&allowPublicKeyRetrieval=true",
        "spring.datasource.username=root", "spring.datasource.password=",
        "spring.redis.host=127.0.0.1", "spring.redis.port=6379",
        // some commons.model services inject themselves (as the apps allow too)
        "spring.main.allow-circular-references=true",
        "apis.business.handler.factory.quotePrice[0].handler-class=com.cyrezo.ralbero.apis.business.app.starter.ApisBusinessAutoConfigTest$QuoteHandler",
        "apis.business.handler.factory.quotePrice[0].channel-codes=01",
        "apis.business.handler.factory.quotePrice[0].is-default=true"})
class ApisBusinessAutoConfigTest {

    // Empty class whose annotations alone make it the test's boot configuration, so
    // auto-configuration, including the starter's, builds the context.
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    /** Marks each of the three steps on the header so the order is visible. */
    public static class QuoteHandler implements BusinessHandler {
        @Override
        public StanderRequest dataCompletion(StanderRequest request) {
            // Overwrites whatever key the request carried, so the final value does not depend on
            // the incoming header.
            request.getHeader().setBusinessKey("completed");
            return request;
        }

        @Override
        public StanderResponse execute(StanderRequest request) {
            // Builds a fresh response header from the request's key, so the response can only say
            // "completed" if dataCompletion ran first.
            StanderHeader header = StanderHeader.builder().businessKey(request.getHeader().getBusinessKey() + ">executed").build();
            return StanderResponse.builder().header(header).build();
        }

        @Override
        public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
            // Appends to the header execute built, so "completed>executed>returned" at the end
            // proves all three steps ran in that order.
            response.getHeader().setBusinessKey(response.getHeader().getBusinessKey() + ">returned");
            return response;
        }
    }

    @Autowired
    ApisBusinessService apisBusinessService;
    @Autowired
    RuleExecutorService ruleExecutorService;

    // Fills only the header fields that routing and the rules read; the request carries no body.
    private static StanderRequest request(String type, String channel, String user) {
        return StanderRequest.builder().header(StanderHeader.builder().bussinessType(type).channelCode(channel).userCode(user).build()).build();
    }

    @Test
    void executeRunsTheConfiguredHandlerSteps() throws Exception {
        // Channel 07 is not in the route's channel codes (01), so reaching QuoteHandler depends on
        // that route being the default.
        StanderResponse response = apisBusinessService.execute("quotePrice", request("quotePrice", "07", "u1"));
        assertEquals("completed>executed>returned", response.getHeader().getBusinessKey());
    }

    @Test
    void rulesRoutedByApiCodeAreAllApplied() {
        // Channel and user code are both present, so every rule passes.
        assertTrue(ruleExecutorService.executeVerify(request("quotePrice", "01", "u1")).getResult());
        // the quotePrice-only rule (test resources) needs a user code
        RuleResult noUser = ruleExecutorService.executeVerify(request("quotePrice", "01", null));
        assertFalse(noUser.getResult());
        assertEquals("userCode required", noUser.getMessage());
        // policyQuery is not covered by the quotePrice-only rule, so a missing user code passes
        // there as long as a channel code is given.
        assertTrue(ruleExecutorService.executeVerify(request("policyQuery", "01", null)).getResult());
        // the shipped rule applies to every request: a channel code is required
        assertFalse(ruleExecutorService.executeVerify(request("policyQuery", null, "u1")).getResult());
    }
}
