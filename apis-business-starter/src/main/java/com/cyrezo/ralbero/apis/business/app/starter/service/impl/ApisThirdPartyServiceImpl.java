/*
 * Runs a ThirdPartyRequest through the ThirdPartyHandler that the factory selects from the
 * business type and the request header. The handler's dataCompletion, execute and beforeReturn are
 * called in that order, each fed the previous result, and the final response is returned. If no
 * handler matches, it throws BusinessHandlerNotFoundExcepiton, the same exception the
 * standard-request service uses.
 */
package com.cyrezo.ralbero.apis.business.app.starter.service.impl;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.BusinessHandlerNotFoundExcepiton;
import com.cyrezo.ralbero.apis.business.app.starter.factory.ThirdPartyHandlerFactory;
import com.cyrezo.ralbero.apis.business.app.starter.handler.ThirdPartyHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisThirdPartyService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.ThirdPartyResponse;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApisThirdPartyServiceImpl implements ApisThirdPartyService {
    private final ThirdPartyHandlerFactory thirdPartyHandlerFactory;

    @Autowired
    public ApisThirdPartyServiceImpl(ThirdPartyHandlerFactory thirdPartyHandlerFactory) {
        this.thirdPartyHandlerFactory = thirdPartyHandlerFactory;
    }

    @Override
    public ThirdPartyResponse execute(String bussinessType, ThirdPartyRequest request) throws ApisBusinessException {
        // getHeader() is called before the lookup, so a null request ends in NullPointerException.
        Optional<? extends ThirdPartyHandler> handler = thirdPartyHandlerFactory.get(bussinessType, request.getHeader());
        if (handler.isPresent()) {
            // execute receives the request returned by dataCompletion, which need not be the one
            // passed in.
            ThirdPartyHandler thirdPartyHandler = handler.get();
            //数据补全
            request = thirdPartyHandler.dataCompletion(request);
            //调用服务
            ThirdPartyResponse response = thirdPartyHandler.execute(request);
            //返回前置处理
            response = thirdPartyHandler.beforeReturn(request, response);
            return response;
        }
        throw BusinessHandlerNotFoundExcepiton.builder().build();

    }

}
