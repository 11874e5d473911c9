/*
 * Builds tasks that call the injected identity authentication service with an operation type and a
 * parameter map. Each task times the call and returns the service's map. In a finally block it
 * serialises the request and response to JSON and passes them to sendLog. sendLog emits an in
 * entry and an out entry and, on failure, an error entry, all under one id. The url and response
 * arguments are ignored, and the no-argument variant is unsupported.
 */
package com.cyrezo.ralbero.apis.business.app.publicapiapp.factory.impl;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.jd.ins.channel.jsf.client.annotation.JsfWrapper;
import com.jd.jrdp.exts.server.IdentityAuthenticationService;
import com.cyrezo.ralbero.apis.business.app.publicapiapp.factory.CallableFactory;
import com.cyrezo.ralbero.apis.log.api.ApisLog;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@JsfWrapper(IdentityAuthenticationService.class)
@Component
public class RealNameVerificationCallableFactory<V> implements CallableFactory<Map, V> {
    private static final Logger log = LoggerFactory.getLogger(RealNameVerificationCallableFactory.class);
    @Autowired
    private IdentityAuthenticationService identityAuthentication;

    @Override
    public Callable getCallable() {
        // Always throws; callers must use an overload that supplies the operation type and
        // parameters.
        throw new UnsupportedOperationException();
    }

    @Override
    public Callable getCallable(String optType, Map t, V v) {
        RealNameVerificationCallable callable = new RealNameVerificationCallable(optType, t);
        return callable;
    }

    @Override
    public Callable getCallable(String optType, String url, Map t, V v) {
        // url and v are dropped, so this overload builds the same task as the three-argument one.
        return new RealNameVerificationCallable(optType,t
        );
    }

    /**
     * Encoding errors and any logging failure are caught inside, so logging can never replace the
     * call's own result or exception thrown from the task's finally block.
     */
    private void sendLog(Date startDate, byte[] requestBodyBytes, byte [] responseBodyBytes, Boolean errorFlag, String errorMessage) {
        try {
            String uid = null;
            if (ApisLog.getRequest() != null) {
                uid = ApisLog.getRequest().toString();
            }
            // Without a current ApisLog request, a random UUID with its dashes removed (32 hex
            // characters) is used so the in, out and error entries of one call still share an id.
            if(uid ==null){
                uid =UUID.randomUUID().toString().replaceAll("-","");
            }
            // The in entry carries the task's start time, while the out and error entries take the
            // time at which they are logged.
            ApisLog.create(uid)
                    .setContent(new String(requestBodyBytes, "utf-8"))
                    .setBusinessNode("api:call:in")
                    .setStartTime(startDate)
                    .setLevel("info")
                    .sendAndEnd();
            ApisLog.create(uid)
                    .setContent(new String(responseBodyBytes, "utf-8"))
                    .setBusinessNode("api:call:out")
                    .setStartTime(new Date())
                    .setLevel("info")
                    .sendAndEnd();
            if (errorFlag) {
                ApisLog.create(uid)
                        .setContent(errorMessage)
                        .setBusinessNode("api:call:error")
                        .setStartTime(new Date())
                        .setLevel("error")
                        .sendAndEnd();
            }
        } catch (Exception e) {
            log.error("记录日志时出错:"+e.getLocalizedMessage(),e);
        }
    }

    /**
     *   统一身份认证接口
     */
    public class RealNameVerificationCallable implements Callable<Map> {
        /**
         * Held by reference: the same map is passed to the service and serialised for the log
         * after the call returns.
         */
        private Map<String, Object> paramMap;
        private String optType;

        public RealNameVerificationCallable(String optType, Map paramMap) {
            this.paramMap = paramMap;
            this.optType = optType;
        }

        @Override
        public Map call() throws Exception {
            Date startDate = new Date();
            Boolean errorFlag=false;
            String errorMessage=null;
            Map value=null;
            try {
                // The third argument to execute is always null here.
                value = identityAuthentication.execute(optType, paramMap, null);
                return value;
            }catch (Exception e){
                errorFlag=true;
                errorMessage= e.getMessage();
                // Any failure is rethrown wrapped in RuntimeException; when the task runs on
                // PublicExecutorUtil's pool it reaches Future.get as an ExecutionException and
                // becomes a code -1 result.
                throw new RuntimeException(e);
            }
            finally {
                // Elapsed milliseconds are logged at warn level on both success and failure.
                log.warn("统一身份认证接口调用用时:{}", (System.currentTimeMillis()-startDate.getTime()));
                byte[] requestBodyBytes;
                // A null or empty map gives an empty byte array, which sendLog turns into an empty
                // log content.
                if (ObjectUtil.isNotEmpty(paramMap)) {
                    requestBodyBytes = JSONObject.toJSONBytes(paramMap);
                }else{
                    requestBodyBytes = new byte[0];
                }
                byte [] responseBodyBytes;
                // value stays null when the call failed, so the out entry is logged with empty
                // content.
                if (ObjectUtil.isNotEmpty(value)) {
                    responseBodyBytes = JSONObject.toJSONBytes(value);
                }else{
                    responseBodyBytes = new byte[0];
                }
                sendLog(startDate, requestBodyBytes, responseBodyBytes, errorFlag, errorMessage);
            }

        }
    }
}
