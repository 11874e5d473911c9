/*
 * Checks the property-driven handler factory in a bare context that holds only the bound routing
 * properties and the factory itself. Two business types each get a default route and a channel
 * route, listed in opposite orders, so lookups show which route wins when both apply. Further
 * tests race first lookups from many threads, and send an unknown type through the business
 * service to check its error code.
 */
package com.cyrezo.ralbero.apis.business.app.starter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyrezo.ralbero.apis.business.app.starter.config.HandlerFactoryProperties;
import com.cyrezo.ralbero.apis.business.app.starter.exception.BusinessHandlerNotFoundExcepiton;
import com.cyrezo.ralbero.apis.business.app.starter.factory.BudinessHandlerFactory;
import com.cyrezo.ralbero.apis.business.app.starter.factory.impl.SpringBootPropertyBusinessHandlerFactory;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.impl.ApisBusinessServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Import;

/**
 * Routes bound from apis.business.handler.factory.&lt;type&gt; lists pick the handler bean.
 */
class HandlerRoutingTest {

    /**
     * Minimal handler; the tests tell routes apart only by the class of the handler that comes
     * back.
     */
    public static class HandlerA implements BusinessHandler {
        @Override
        public StanderResponse execute(StanderRequest request) {
            return new StanderResponse();
        }
    }

    /**
     * Empty subclass, so it is a distinct handler class with the same behaviour as HandlerA.
     */
    public static class HandlerB extends HandlerA {
    }

    /**
     * The context binds HandlerFactoryProperties and imports only the factory, so no other
     * auto-configuration takes part.
     */
    @EnableConfigurationProperties(HandlerFactoryProperties.class)
    @Import(SpringBootPropertyBusinessHandlerFactory.class)
    static class Config {
    }

    private static final String P = "apis.business.handler.factory.";
    private static final String A = HandlerA.class.getName();
    private static final String B = HandlerB.class.getName();

    /**
     * insure lists the default route first and the 01,02 route second, while query lists the 01
     * route first and the default second. Channel codes are given as a comma-separated list.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(Config.class)
            .withPropertyValues(
                    P + "insure[0].handler-class=" + A, P + "insure[0].channel-codes=00", P + "insure[0].is-default=true",
                    P + "insure[1].handler-class=" + B, P + "insure[1].channel-codes=01,02", P + "insure[1].is-default=false",
                    P + "query[0].handler-class=" + B, P + "query[0].channel-codes=01", P + "query[0].is-default=false",
                    P + "query[1].handler-class=" + A, P + "query[1].channel-codes=09", P + "query[1].is-default=true");

    /**
     * Reduces a lookup to the class of the resolved handler, so assertions compare classes instead
     * of instances.
     */
    private static Class<?> handlerFor(BudinessHandlerFactory factory, String type, String channel) {
        return factory.get(type, StanderHeader.builder().channelCode(channel).build()).get().getClass();
    }

    @Test
    void defaultAndChannelRoutesLastMatchWins() {
        runner.run(ctx -> {
            BudinessHandlerFactory factory = ctx.getBean(BudinessHandlerFactory.class);
            // Channel 03 matches no channel route, so only the default route applies and HandlerA
            // is returned.
            assertEquals(HandlerA.class, handlerFor(factory, "insure", "03"));
            // Channel 02 matches the second insure route, which comes after the default, so
            // HandlerB is returned.
            assertEquals(HandlerB.class, handlerFor(factory, "insure", "02"));
            // the default route comes last, so it wins over the exact channel route
            assertEquals(HandlerA.class, handlerFor(factory, "query", "01"));
            // one bean per handler class, named after it
            assertThat(ctx.getBean(A)).isSameAs(ctx.getBean(A));
        });
    }

    @Test
    void simultaneousFirstLookupsAllGetTheHandler() {
        // Five rounds with a fresh context each, so the first lookup of a handler is raced again
        // in every round.
        for (int round = 0; round < 5; round++) {
            runner.run(ctx -> {
                BudinessHandlerFactory factory = ctx.getBean(BudinessHandlerFactory.class);
                ExecutorService pool = Executors.newFixedThreadPool(16);
                // The latch holds all 16 tasks until countDown, so their first lookups start
                // together and none of them has the factory warmed up beforehand.
                CountDownLatch start = new CountDownLatch(1);
                List<Future<Class<?>>> lookups = new ArrayList<>();
                for (int i = 0; i < 16; i++) {
                    lookups.add(pool.submit(() -> {
                        start.await();
                        return handlerFor(factory, "insure", "02");
                    }));
                }
                start.countDown();
                for (Future<Class<?>> lookup : lookups) {
                    // Future.get rethrows a failure from the task, so one failed lookup fails the
                    // test.
                    assertEquals(HandlerB.class, lookup.get());
                }
                pool.shutdown();
            });
        }
    }

    @Test
    void unknownTypeRaisesHandlerNotFound() {
        runner.run(ctx -> {
            // The service is built by hand around the context's factory, with null as its second
            // argument; the assertion below expects execute to fail at the handler lookup for type
            // "unknown".
            ApisBusinessServiceImpl service = new ApisBusinessServiceImpl(ctx.getBean(BudinessHandlerFactory.class), null);
            StanderRequest request = StanderRequest.builder().header(StanderHeader.builder().channelCode("01").build()).build();
            BusinessHandlerNotFoundExcepiton e = assertThrows(BusinessHandlerNotFoundExcepiton.class,
                    () -> service.execute("unknown", request));
            // The not-found exception must carry error code 0001.
            assertEquals("0001", e.getErrorCode());
        });
    }
}
