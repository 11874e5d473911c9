/*
 * Spring-managed authentication handler that reads the raw request body and checks the request's
 * signature against that body using a configured secret. It returns false and logs an error when
 * the check fails.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.hanlder.impl;

import com.cyrezo.ralbero.apis.business.app.jdhapp.hanlder.AuthHandler;
import com.cyrezo.ralbero.apis.business.app.jdhapp.util.jdh.RequestUtil;
import com.cyrezo.ralbero.apis.business.app.jdhapp.util.jdh.SignUtils;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class JdhAuthHandler implements AuthHandler {
    private static final Logger log = LoggerFactory.getLogger(JdhAuthHandler.class);


    /**
     * Shared secret from the sign.jdh.appSecret property, used only as the signing key in
     * verifyAuth.
     */
    @Value("${sign.jdh.appSecret}")
    private String appSecret;

    @Override
    public Boolean verifyAuth(HttpServletRequest request) {
        String body = RequestUtil.getBody(request);
        log.warn("京东健康鉴权，数据为：{}, 密钥为：{}", body);
        boolean isLegal = SignUtils.checkSign(request, body, appSecret);

        if (!isLegal) {
            log.error("京东健康鉴权校验失败");
            return false;
        }
        return true;
    }
}
