package com.cyrezo.ralbero.apis.business.app.starter.handler;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

/**
 * Handlers run as a three-step pipeline: dataCompletion, execute, then beforeReturn. Only execute
 * must be implemented; the other two default to passing their input through unchanged.
 */
public interface BusinessHandler {

  /**
   * 数据补全，默认原样返回请求
   *
   * @param request 请求
   * @return 添加完数据后的请求
   */
  default StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
    return request;
  }

  /**
   * 请求bi处理器，实现请求服务的调用
   *
   * @param request  请求
   * @return bi响应
   */
  StanderResponse execute(StanderRequest request) throws ApisBusinessException;

  /**
   * 接口调用完成后返回之前的业务处理，默认原样返回响应
   *
   * @param request  请求
   * @param response 响应
   * @return 响应
   */
  default StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
    return response;
  }

  /** Required-field check of the request; handlers that have one override it. */
  default void verifyNull(StanderRequest request) throws ApisBusinessException {
  }

  /** Quote handlers: sums the total premium of the request. */
  default void calculateTotalPremium(StanderRequest request) {
  }

  /** Quote handlers: checks run after the core quote. */
  default void validAfterQuotePrice(StanderRequest request) {
  }

}
