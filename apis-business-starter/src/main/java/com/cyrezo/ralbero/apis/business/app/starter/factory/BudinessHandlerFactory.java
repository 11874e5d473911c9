package com.cyrezo.ralbero.apis.business.app.starter.factory;

import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;

import java.util.Optional;

/**
 * @Description: 业务处理工厂
 */
public interface BudinessHandlerFactory {

    /**
     * @Description: 获取BusinessHandler类的实现
     * @param [bussinessType, requestHead] bussinessType 调用的后台接口关键字; requestHead header头数据
     * @return java.util.Optional<BusinessHandler>
     */
    Optional<BusinessHandler> get(String bussinessType, StanderHeader requestHead);
}
