/*
 * Process-wide holder of mock settings that decides, per class and method, whether a call goes to
 * a mock endpoint. updateCfg delivers the settings as class/method-list pairs and swaps in a whole
 * new map. findMock consults that map only after setWithMock(true), and findMockClient also needs
 * setHttpClient to have been called, building a fresh JsfMockClient per lookup.
 */
package com.jd.ins.channel.jsf.client.mock;

import com.jd.ins.channel.jsf.client.JsfHttpClient;
import com.cyrezo.ins.common.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.http.impl.client.CloseableHttpClient;

public class MockCfgManager {

    private MockCfgManager() {
    }

    private static final MockCfgManager instance = new MockCfgManager();

    private boolean withMock = false;

    public static MockCfgManager getInstance() {
        return instance;
    }

    /**
     * Maps a class name to its ordered method entries; updateCfg replaces this map but nothing
     * here changes it in place.
     */
    private Map<String, List<MethodMockCfg>> mocks = new HashMap<>();

    private CloseableHttpClient httpClient;

    // 配置数据
    public void updateCfg(List<Pair<String, List<MethodMockCfg>>> mocks) {
        // Null or empty input clears every mock.
        if (mocks == null || mocks.isEmpty()) {
            this.mocks = new HashMap<>(0);
        } else {
            Map<String, List<MethodMockCfg>> byClass = new HashMap<>(mocks.size());
            mocks.forEach(classMocks -> {
                // A null method list becomes an empty one, so the class is known but matches no
                // method; any other list is copied, so later edits to the caller's list have no
                // effect.
                List<MethodMockCfg> methodMocks = classMocks.getV() == null ? Collections.emptyList() : new ArrayList<>(classMocks.getV());
                byClass.put(classMocks.getK(), methodMocks);
            });
            this.mocks = byClass;
        }
    }

    public Optional<MethodMockCfg> findMock(String clazz, String method) {
        if (!withMock) {
            //  未启用mock模式
            return Optional.empty();
        }
        List<MethodMockCfg> methodMocks = this.mocks.get(clazz);
        if (methodMocks == null) {
            return Optional.empty();
        }
        // The first matching entry wins, so a "*" entry placed before a specific one hides it;
        // with entries [testMethod0, *], a call to testMethod returns the * entry.
        for (MethodMockCfg mock : methodMocks) {
            if (mock.isMockFor(method)) {
                return Optional.of(mock);
            }
        }
        return Optional.empty();
    }


    public Optional<JsfHttpClient> findMockClient(String clazz, String method) {
        // Without a client, no mock client can be built even when an entry matches.
        if (httpClient == null) {
            return Optional.empty();
        }
        Optional<MethodMockCfg> mock = findMock(clazz, method);
        if (!mock.isPresent()) {
            return Optional.empty();
        }
        // A new client is built on every call; nothing is cached.
        return Optional.of(new JsfMockClient(httpClient, mock.get()));
    }


    public boolean isWithMock() {
        return withMock;
    }

    public void setWithMock(final boolean withMock) {
        this.withMock = withMock;
    }

    public void setHttpClient(final CloseableHttpClient httpClient) {
        this.httpClient = httpClient;
    }


}
