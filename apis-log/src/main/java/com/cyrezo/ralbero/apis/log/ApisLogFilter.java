/*
 * Servlet filter that, when body capture is enabled, wraps each request and response so the chain
 * reads a cached request body and writes into an in-memory buffer, which is then copied to the
 * real response. A correlation id from request headers is registered with ApisLog around the
 * request, and afterwards api:in and api:out entries with both bodies are sent, plus an error
 * entry if the chain failed. With capture disabled the request passes through untouched.
 */
package com.cyrezo.ralbero.apis.log;

import cn.hutool.core.io.IoUtil;

import com.cyrezo.ralbero.apis.log.api.ApisLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

/**
 * Apis日志Fliter
 **/
@Order(Ordered.HIGHEST_PRECEDENCE)
@ConditionalOnClass(Filter.class)
@WebFilter(urlPatterns = "/*")
public class ApisLogFilter implements Filter {

    private static final Logger logger = LoggerFactory.getLogger(ApisLogFilter.class);
    @Autowired
    ApisLogClientConfigProperties apisLogClientConfigProperties;

    public void init(FilterConfig filterConfig) throws ServletException {
        logger.warn("=======================ApisLogFilter 开始初始化=========================");
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // Used both for the elapsed-time warning and as the start time of the api:in entry.
        Date startDate = new Date();

        ApisLogRequestWrapper apisLogRequestWrapper = null;
        ApisLogResponseWrapper apisLogResponseWrapper = null;
        Boolean errorFlag = false;
        String errorMessage = null;
        if (apisLogClientConfigProperties.getEnableLogFilter()) {
            String uid = null;
            // Errors while reading the id are only logged, so the request still proceeds, with uid
            // left null if it was never assigned.
            try {
                HttpServletRequest request = null;
                if (servletRequest instanceof HttpServletRequest) {
                    request = (HttpServletRequest) servletRequest;
                }
                // Prefers business-no, then transaction-no; if the chosen value is null or blank,
                // request-hash is used. For example, with no business-no and transaction-no set to
                // three spaces, the id becomes the request-hash header.
                uid = request.getHeader("business-no") == null ? request.getHeader("transaction-no") : request.getHeader("business-no");
                if(uid == null || "".equals(uid.trim())){
                    uid = request.getHeader("request-hash");
                }

                ApisLog.setRequest(uid);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                HttpServletRequest request = null;
                if (servletRequest instanceof HttpServletRequest) {
                    request = (HttpServletRequest) servletRequest;
                }
                HttpServletResponse response = null;
                if (servletResponse instanceof HttpServletResponse) {
                    response = (HttpServletResponse) servletResponse;
                }


                // The request wrapper caches whatever the chain reads, and the response wrapper
                // keeps everything written in memory instead of sending it.
                apisLogRequestWrapper = new ApisLogRequestWrapper(request);
                apisLogResponseWrapper = new ApisLogResponseWrapper(response);


                filterChain.doFilter(apisLogRequestWrapper, apisLogResponseWrapper);
                // Output went only to the buffer, so it is copied to the real response here;
                // without this line the client would receive an empty body.
                servletResponse.getOutputStream().write(apisLogResponseWrapper.getBytes());
            } catch (Exception e) {
                logger.error("记录日志时出错:", e);
                errorFlag = true;
                errorMessage = e.getMessage();
                // The failure is kept for the error entry, then rethrown wrapped so the container
                // still sees the request fail after the finally block logs it.
                throw new RuntimeException(e);
            } finally {
                logger.warn("请求url：{},总用时 :{}", ((HttpServletRequest) servletRequest).getRequestURI(), (System.currentTimeMillis() - startDate.getTime()));
                try {
                    // Reading the wrapper's stream returns the cached body, or reads the original
                    // stream now if the chain never consumed it; both arrays stay empty when
                    // wrapping never happened.
                    byte[] requestBodyBytes = new byte[0];
                    if (apisLogRequestWrapper != null) {
                        requestBodyBytes = IoUtil.readBytes(apisLogRequestWrapper.getInputStream());
                    }
                    byte[] responseBodyBytes = new byte[0];
                    if (apisLogResponseWrapper != null) {
                        responseBodyBytes = apisLogResponseWrapper.getBytes();
                    }
                    ApisLog.create(uid)
                            .setContent(new String(requestBodyBytes, StandardCharsets.UTF_8))
                            .setBusinessNode("api:in")
                            .setStartTime(startDate)
                            .setLevel("info")
                            .sendAndEnd();
                    // Stamped with the current time, so this entry's start time marks when the
                    // response finished rather than when the request began.
                    ApisLog.create(uid)
                            .setContent(new String(responseBodyBytes, StandardCharsets.UTF_8))
                            .setBusinessNode("api:out")
                            .setStartTime(new Date())
                            .setLevel("info")
                            .sendAndEnd();

                    if (errorFlag) {
                        ApisLog.create(uid)
                                .setContent(errorMessage)
                                .setBusinessNode("api:out")
                                .setStartTime(new Date())
                                .setLevel("error")
                                .sendAndEnd();
                    }
                } catch (Exception e) {
                    logger.error("记录日志时出错:" + e.getLocalizedMessage(), e);
                } finally {
                    // Runs even when sending the entries failed, pairing with setRequest above.
                    ApisLog.clearRequest();
                }
            }

        } else {
            filterChain.doFilter(servletRequest, servletResponse);
        }

    }


}
