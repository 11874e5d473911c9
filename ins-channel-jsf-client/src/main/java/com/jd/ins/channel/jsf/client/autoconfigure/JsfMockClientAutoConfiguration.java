/*
 * Mock-mode wiring, loaded only when jsf.mock.enabled is set, that binds jsf.mocks.mock into
 * per-class method mock settings. It feeds those settings into the process-wide MockCfgManager.
 * The bean method turns on mock mode in that singleton, gives it the shared HTTP client and
 * replaces its mapping, so every lookup through getInstance() sees the same settings.
 */
package com.jd.ins.channel.jsf.client.autoconfigure;

import com.jd.ins.channel.jsf.client.mock.ClassMockCfg;
import com.jd.ins.channel.jsf.client.mock.MethodMockCfg;
import com.jd.ins.channel.jsf.client.mock.MockCfgManager;
import com.cyrezo.ins.common.Pair;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.impl.client.CloseableHttpClient;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * 样例
 * jsf:
 *   mock:
 *     enabled: true
 *   mocks:
 *     mock:
 *       - clazz: com.jd.util.ITest
 *         methods:
 *           - method: testMethod0
 *             url: "http://localhost:8080/sango"
 *           - method: testMethod
 *             url: "http://localhost:8080"
 */
@Configuration
@ConditionalOnProperty(value = "jsf.mock.enabled", matchIfMissing = false)
public class JsfMockClientAutoConfiguration {

    /**
     * Bound from the jsf.mocks prefix; mock stays null when no list is configured.
     */
    @Configuration
    @ConfigurationProperties(prefix = "jsf.mocks")
    public static class Cfg {

        private List<ClassMockCfg> mock;

        public List<ClassMockCfg> getMock() {
            return mock;
        }

        public void setMock(final List<ClassMockCfg> mock) {
            this.mock = mock;
        }
    }

    @Bean
    @Primary
    public MockCfgManager mockCfgManager(CloseableHttpClient httpClient, Cfg mocksCfg) {
        // This is the shared singleton, not a new object, so the bean and
        // MockCfgManager.getInstance() are the same instance.
        MockCfgManager mockCfgManager = MockCfgManager.getInstance();
        mockCfgManager.setWithMock(true);
        mockCfgManager.setHttpClient(httpClient);
        // With no list configured, the current mapping is left untouched: mock mode is on, but
        // only earlier settings can match.
        if (mocksCfg.getMock() != null) {
            // Each class entry becomes a (class name, method list) pair; updateCfg then copies the
            // lists, and a later entry with the same class name overwrites an earlier one.
            List<Pair<String, List<MethodMockCfg>>> classMocks = mocksCfg.getMock().stream().map(cfg -> new Pair<>(cfg.getClazz(), cfg.getMethods())).collect(Collectors.toList());
            mockCfgManager.updateCfg(classMocks);
        }
        return mockCfgManager;
    }

}
