/*
 * Defines hooks for checking a request and for securing outgoing URLs and bodies or decrypting
 * incoming ones; each default returns its input unchanged.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder;

import com.cyrezo.ralbero.apis.business.app.analysisapp.expection.AuthException;

import javax.servlet.http.HttpServletRequest;

/**
 * 门面
 */
public interface AuthHandler {

    /**
     * The default returns false, so an implementation that does not override it reports every
     * request as unverified.
     */
    default Boolean verifyAuth(HttpServletRequest request) throws AuthException {
        return false;
    }

    default String addAuthToUrl(String url) {
        return url;
    }

    default String addAuthToBody(String body) {
        return body;
    }

    default String decryptBody(String body) {
        return body;
    }

}
