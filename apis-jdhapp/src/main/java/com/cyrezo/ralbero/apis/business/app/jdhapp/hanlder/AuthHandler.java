/*
 * Hook for authenticating incoming requests and transforming outgoing ones; each default passes
 * data through unchanged, so implementers override only what they need.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.hanlder;

import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.AuthException;

import javax.servlet.http.HttpServletRequest;

public interface AuthHandler {
    /**
     * Unless overridden, this rejects every request.
     */
    default Boolean verifyAuth(HttpServletRequest request) throws AuthException {
        return false;
    }
    // 请求加密
    default String addAuthToUrl(String url) {
        return url;
    }

    // 请求加密
    default String addAuthToBody(String body) {
        return body;
    }

    // 解密
    default String decryptBody(String body) {
        return body;
    }
}
