/*
 * Turns a JsfInterface descriptor and call arguments into a JSFRequest, hands it to the subclass's
 * execute, and parses the returned JSON string with JacksonUtils into the caller's type. The
 * getJsfInterface overloads fill in defaults (null options, null namespace, no response logging)
 * and resolve the Method once through reflection, so a descriptor can be built up front and reused
 * for many calls. The argument check runs only inside an assert, so it is skipped unless
 * assertions are enabled.
 */
package com.jd.ins.channel.jsf.client;

import com.fasterxml.jackson.core.type.TypeReference;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;

import org.slf4j.Logger;

public abstract class JsfClientBase {

    /**
     * Prefix that lets boxed values such as Integer match primitive parameters.
     */
    private static final String PACKAGE_LANG = "java.lang.";

    protected abstract Logger getLog();

    /**
     * The typed variants all call the String-returning request first and only then parse.
     */
    public <T> T request(JsfInterface jsfInterface, Class<T> respClazz, Object... params) throws JsfHttpException {
        return JacksonUtils.parseJson(request(jsfInterface, params), respClazz);
    }

    public <T> T request(JsfInterface jsfInterface, TypeReference<T> typeReference, Object... params) throws JsfHttpException {
        return JacksonUtils.parseJson(request(jsfInterface, params), typeReference);
    }

    public <T> T request(JsfInterface jsfInterface, Type type, Object... params) throws JsfHttpException {
        return JacksonUtils.parseJson(request(jsfInterface, params), type);
    }

    public String request(JsfInterface jsfInterface, Object... params) throws JsfHttpException {
        // Fails before any descriptor field is read.
        if (jsfInterface == null) {
            throw new NullPointerException();
        }
        JSFRequest request = createJSFRequest(jsfInterface, params);
        return execute(request, jsfInterface.isDoRespLog(), jsfInterface.getHttpOptions());
    }

    /**
     * Subclasses do the transport; options is null when the descriptor was built by an overload
     * that takes no HttpOptions.
     */
    protected abstract String execute(JSFRequest request, boolean doRespLog, HttpOptions options) throws JsfHttpException;

    public JsfInterface getJsfInterface(Class apiClass, String method, Class... paramTypes) {
        return getJsfInterface(null, apiClass, method, paramTypes);
    }

    /**
     * Uses null options and null namespace.
     */
    public JsfInterface getJsfInterface(boolean doRespLog, Class apiClass, String method, Class... paramTypes) {
        return getJsfInterface(null, doRespLog, null, apiClass, method, paramTypes);
    }

    public JsfInterface getJsfInterface(boolean doRespLog, String namespace, Class apiClass, String method, Class... paramTypes) {
        return getJsfInterface(null, doRespLog, namespace, apiClass, method, paramTypes);
    }

    public JsfInterface getJsfInterface(HttpOptions options, boolean doRespLog, Class apiClass, String method, Class... paramTypes) {
        return getJsfInterface(options, doRespLog, null, apiClass, method, paramTypes);
    }

    public JsfInterface getJsfInterface(HttpOptions options, boolean doRespLog, String namespace, Class apiClass, String method, Class... paramTypes) {
        Method m = getMethod(apiClass, method, paramTypes);
        return getJsfInterface(options, doRespLog, namespace, apiClass, m);
    }

    /**
     * apiClassName comes from apiClass, not from the method's declaring class, so an inherited
     * method is addressed through the class passed in. Type names use Class.getName, e.g. int
     * gives "int" and String[] gives "[Ljava.lang.String;".
     */
    public JsfInterface getJsfInterface(HttpOptions options, boolean doRespLog, String namespace, Class apiClass, Method m) {
        return JsfInterface.builder()
                .namespace(namespace)
                .apiClass(apiClass)
                .apiClassName(apiClass.getName())
                .method(m)
                .methodName(m.getName())
                .paramTypes(m.getParameterTypes())
                .paramTypesStrs(Arrays.stream(m.getParameterTypes())
                        .map(Class::getName)
                        .toArray(String[]::new))
                .httpOptions(options)
                .doRespLog(doRespLog)
                .build();
    }

    public JsfInterface getJsfInterface(HttpOptions options, boolean doRespLog, Class apiClass, Method m) {
        return getJsfInterface(options, doRespLog, null, apiClass, m);
    }

    /**
     * Response logging stays off in this overload.
     */
    public JsfInterface getJsfInterface(HttpOptions options, Class apiClass, String method, Class... paramTypes) {
        return getJsfInterface(options, false, apiClass, method, paramTypes);
    }

    public JsfInterface getJsfInterface(HttpOptions options, String namespace, Class apiClass, String method, Class... paramTypes) {
        return getJsfInterface(options, false, namespace, apiClass, method, paramTypes);
    }

    private JSFRequest createJSFRequest(JsfInterface jsfInterface, Object... params) {
        // With assertions disabled checkParams is never evaluated and the arguments are sent as
        // given.
        assert checkParams(jsfInterface.getParamTypes(), params);
        return JSFRequest.builder()
                .namespace(jsfInterface.getNamespace())
                .clazzName(jsfInterface.getApiClassName())
                .methodName(jsfInterface.getMethodName())
                .paramType(jsfInterface.getParamTypesStrs())
                .param(params)
                .build();
    }

    /**
     * Counts must match first; getLength returns -1 for null, so a null array only matches a null
     * array, e.g. a method with no parameters has a 0-length type array, and null params then
     * fails.
     */
    private boolean checkParams(Class[] paramTypes, Object[] params) {
        int lenTypes = getLength(paramTypes);
        int lenParams = getLength(params);
        if (lenTypes != lenParams) {
            return false;
        }
        // Reached when both are empty or both are null.
        if (lenTypes <= 0) {
            return true;
        }
        for (int i = 0; i < lenTypes; i++) {
            if (!checkParams(paramTypes[i], params[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks one value against one declared type; null passes for every type, primitives included.
     */
    private boolean checkParams(Class paramType, Object param) {
        if (param == null) {
            return true;
        }
        // Class.isInstance is false for any primitive class, so primitives are matched by package
        // instead: any java.lang value passes, e.g. a Long for an int parameter.
        if (paramType.isPrimitive()) {
            String name = param.getClass().getName();
            if (name.startsWith(PACKAGE_LANG)) { // java.lang.下面的类型
                return true;
            }
        }
        return paramType.isInstance(param);
    }

    /**
     * Class.getMethod finds public methods only, inherited ones included; a missing method becomes
     * a JsfHttpException with ERR_METHOD.
     */
    private Method getMethod(Class apiClass, String method, Class[] paramTypes) {
        try {
            return apiClass.getMethod(method, paramTypes);
        } catch (NoSuchMethodException e) {
            throw new JsfHttpException(JsfHttpErrorCode.ERR_METHOD, "when getMethod [" + method + " for with Class:" + apiClass, e, false);
        }
    }

    /**
     * Returns -1 for null so it is told apart from an empty array.
     */
    private int getLength(Object[] o) {
        if (o == null) {
            return -1;
        }

        return o.length;
    }
}
