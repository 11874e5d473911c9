package com.cyrezo.ralbero.apis.business.app.starter.factory;

import com.cyrezo.ralbero.apis.business.app.starter.handler.ThirdPartyHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;

import java.util.Optional;

/**
 * @Description: 三方交互工厂
 */
public interface ThirdPartyHandlerFactory {

    /**
     * @Description: 获取ThirdPartyHandler类的实现
     * @param [bussinessType, requestHead] bussinessType 调用的后台接口关键字; requestHead header头数据
     * @return java.util.Optional<ThirdPartyHandler>
     */
    Optional<ThirdPartyHandler> get(String bussinessType, StanderHeader requestHead);
}
