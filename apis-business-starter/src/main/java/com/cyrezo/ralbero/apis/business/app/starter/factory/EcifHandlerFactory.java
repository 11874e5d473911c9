package com.cyrezo.ralbero.apis.business.app.starter.factory;

import com.cyrezo.ralbero.apis.business.app.starter.handler.EcifHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;

import java.util.Optional;

/**
 * @Description: 客户中心工厂
 */
public interface EcifHandlerFactory {

    /**
     * @Description: 获取EcifHandler类的实现
     * @param [bussinessType, requestHead] bussinessType 调用的后台接口关键字; requestHead header头数据
     * @return java.util.Optional<EcifHandler>
     */
    Optional<EcifHandler> get(String bussinessType, StanderHeader requestHead);
}
