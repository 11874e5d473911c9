package com.cyrezo.ralbero.apis.business.app.starter.handler;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;

/**
 * Unlike BusinessHandler, beforeReturn has no default here. Every implementation must turn the
 * EcifResponse into a WebResponse, because EcifServiceImpl returns that result directly.
 */
public interface EcifHandler {
  /**
   * ecif数据补充
   *
   * @param request  页面请求
   * @return 添加完数据后的请求
   */
  default StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
    return request;
  }

  /**
   * 请求bi处理器，实现请求服务的调用
   *
   * @param request  页面请求
   * @return bi响应
   */
  EcifResponse execute(StanderRequest request) throws ApisBusinessException;

  /**
   * 返回前台web的前置处理器
   * 封装前端需要的数据返回
   *
   * @param request  页面请求
   * @param response bi响应
   * @return 返回界面信息
   */
  WebResponse beforeReturn(StanderRequest request, EcifResponse response) throws ApisBusinessException;

}
