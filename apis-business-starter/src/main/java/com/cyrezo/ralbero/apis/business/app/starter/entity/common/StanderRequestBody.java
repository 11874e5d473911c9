package com.cyrezo.ralbero.apis.business.app.starter.entity.common;

/**
 * @Description: 标准报文请求体顶层接口
 */
public interface StanderRequestBody {

}
