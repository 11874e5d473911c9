package com.cyrezo.ralbero.apis.business.app.starter.handler;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.ThirdPartyResponse;

/**
 * Same pipeline as BusinessHandler, but over ThirdPartyRequest and ThirdPartyResponse.
 * ApisThirdPartyServiceImpl calls dataCompletion, execute, then beforeReturn, and only execute
 * must be implemented.
 */
public interface ThirdPartyHandler {

  /**
   * 数据补全.
   *
   * @param request 请求
   * @return 添加完数据后的请求
   */
  default ThirdPartyRequest dataCompletion(ThirdPartyRequest request) throws ApisBusinessException {
    return request;
  }

  /**
   * 请求bi处理器，实现请求服务的调用.
   *
   * @param request 请求
   * @return bi响应
   */
  ThirdPartyResponse execute(ThirdPartyRequest request) throws ApisBusinessException;

  /**
   * 接口调用完成后返回之前的业务处理，默认原样返回响应
   *
   * @param request 请求
   * @param response 响应
   * @return 响应
   */
  default ThirdPartyResponse beforeReturn(ThirdPartyRequest request, ThirdPartyResponse response) throws ApisBusinessException {
    return response;
  }

}
