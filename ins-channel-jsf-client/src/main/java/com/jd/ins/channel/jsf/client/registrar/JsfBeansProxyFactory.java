/*
 * Builds JDK dynamic proxies for remote-service interfaces and routes each interface call through
 * a shared JsfClientBase. On its first call, each method is turned into a JsfInterface descriptor
 * by the injected client and cached per proxy. The request is then sent by a mock client when the
 * mock configuration supplies one for that API class and method, and by the injected client
 * otherwise. The raw response is converted by a JSON parser to the method's generic return type.
 */
package com.jd.ins.channel.jsf.client.registrar;

import com.jd.ins.channel.jsf.client.JsfClientBase;
import com.jd.ins.channel.jsf.client.JsfHttpClient;
import com.jd.ins.channel.jsf.client.JsfInterface;
import com.jd.ins.channel.jsf.client.json.JsonParser;
import com.jd.ins.channel.jsf.client.json.JsonParserManager;
import com.jd.ins.channel.jsf.client.mock.MockCfgManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class JsfBeansProxyFactory {

    /**
     * The injected client builds every descriptor, even when a mock client sends the request.
     */
    private JsfClientBase client;

    /**
     * 是否打印接口返回日志
     */
    private boolean doRespLog = true;

    /**
     * Both arguments come from the bean definition registered by JsfWapperConfigurer: a reference
     * to the client bean and the response-log setting.
     */
    public JsfBeansProxyFactory(JsfClientBase client, boolean doRespLog) {

        this.client = client;
        this.doRespLog = doRespLog;
    }

    /**
     * 创建Jsf代理客户端
     * @param tClass
     * @param namespace
     * @param jsonParser
     * @param <T>
     * @return
     */
    public <T> T createClient(Class<T> tClass, String namespace, String jsonParser) {
        // Each proxy gets its own handler, so descriptor caches and resolved parsers are not
        // shared between interfaces.
        return (T) Proxy.newProxyInstance(this.getClass().getClassLoader(),
                new Class[]{tClass},
                new JsfInvocationHandler(tClass, namespace, jsonParser));
    }

    /**
     * 创建Jsf代理客户端
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> T createClient(Class<T> tClass) {
        // Without a namespace or parser name, the handler passes null namespaces to the client and
        // asks the parser manager for its default.
        return (T) Proxy.newProxyInstance(this.getClass().getClassLoader(),
                new Class[]{tClass},
                new JsfInvocationHandler(tClass, null, null));
    }

    private class JsfInvocationHandler<T> implements InvocationHandler {
        private Class<T> tClass;
        private String namespace;
        private String jsonParserType;
        /**
         * Copy-on-write cache: a miss builds a new map and swaps it in, so readers never see a
         * HashMap being modified. When two calls miss at once, each builds a descriptor, and the
         * map written last is kept.
         */
        private volatile Map<Method, JsfInterface> map = Collections.emptyMap();
        /**
         * Resolved lazily on the first interface call and reused afterwards.
         */
        private JsonParser jsonParser;

        public JsfInvocationHandler(Class<T> tClass, String namespace, String jsonParser) {
            this.tClass = tClass;
            // Blank values become null, so "  " behaves like no namespace at all.
            this.namespace = StringUtils.trimToNull(namespace);
            this.jsonParserType = StringUtils.trimToNull(jsonParser);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object methods are answered locally without a remote call: hashCode is always 0,
            // equals is identity, and any unlisted Object method returns null.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "hashCode":
                        return 0;
                    case "equals":
                        return proxy == args[0];
                    case "getClass":
                        return tClass;
                    case "toString":
                        return tClass.toString();
                    case "clone":
                        throw new UnsupportedOperationException();
                }
                return null;
            }
            // The descriptor is resolved before the mock check because the mock lookup is keyed on
            // its API class name and method name.
            JsfInterface jsfInterface = jsfInterface(method);

            /**
             * 实际发送请求的客户端，默认为注入的客户端对象
             */
            JsfClientBase sendingClient = client;

            // Mock mode is checked on every call, so switching it at runtime affects proxies that
            // already exist.
            if (MockCfgManager.getInstance().isWithMock()) {
                Optional<JsfHttpClient> mockClient = MockCfgManager.getInstance()
                        .findMockClient(jsfInterface.getApiClassName(), jsfInterface.getMethodName());
                if (mockClient.isPresent()) {
                    sendingClient = mockClient.get();
                }
            }

            // 解析器为空
            if (jsonParser == null) {
                // 获取解析器
                jsonParser = JsonParserManager.getInstance().findOrDefault(jsonParserType);
            }

            // Passing the generic return type lets parameterized results such as a List of some
            // type be converted with their element type.
            return jsonParser.parseJson(sendingClient.request(jsfInterface, args), method
                    .getGenericReturnType());
        }

        private JsfInterface jsfInterface(Method method) {
            JsfInterface jsfInterface = map.get(method);
            if (jsfInterface == null) {
                // The first argument is always null here, and the response-log flag from the
                // constructor is passed to every descriptor.
                jsfInterface = client.getJsfInterface(null, doRespLog, namespace, tClass, method);
                Map<Method, JsfInterface> extended = new HashMap<>(map.size() + 1);
                extended.putAll(map);
                extended.put(method, jsfInterface);
                map = extended;
            }
            return jsfInterface;
        }
    }

    public interface Test1 {
        void test1();

        void test2();
    }

    public interface Test extends Test1 {
        void test();

        @Override
        void test2();
    }
}
