/*
 * Hooks for authenticating an incoming request and for adding auth data to outgoing URLs and
 * bodies or decrypting bodies. By default verification returns false, and the other three return
 * their input unchanged.
 */
package com.cyrezo.ralbero.apis.business.app.starter.handler;

import com.cyrezo.ralbero.apis.business.app.starter.exception.AuthException;

import javax.servlet.http.HttpServletRequest;

public interface AuthHandler {

  /**
   * 校验授权信息
   *
   * @throws AuthException 鉴权失败异常
   */
  default Boolean verifyAuth(HttpServletRequest httpServletRequest) throws AuthException {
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
