/*
 * Sends a standard request to the EcifHandler chosen by business type and request header, then
 * turns the handler's EcifResponse into a WebResponse for the caller. The order is fixed:
 * dataCompletion, then execute, then beforeReturn, each using the previous step's output. Unlike
 * the other handler types, beforeReturn has no default here, so every concrete EcifHandler
 * supplies the conversion. A missing handler raises BusinessHandlerNotFoundExcepiton.
 */
package com.cyrezo.ralbero.apis.business.app.starter.service.impl;

import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.BusinessHandlerNotFoundExcepiton;
import com.cyrezo.ralbero.apis.business.app.starter.factory.EcifHandlerFactory;
import com.cyrezo.ralbero.apis.business.app.starter.handler.EcifHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.EcifService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core.EcifResponse;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EcifServiceImpl implements EcifService {

    private final EcifHandlerFactory ecifHandlerFactory;

    @Autowired
    public EcifServiceImpl(EcifHandlerFactory ecifHandlerFactory) {
        this.ecifHandlerFactory = ecifHandlerFactory;
    }

    @Override
    public WebResponse execute(String bussinessType, StanderRequest request) throws ApisBusinessException {
        Optional<? extends EcifHandler> handler = ecifHandlerFactory.get(bussinessType, request.getHeader());
        if (handler.isPresent()) {
            // The response type changes at the last step: execute yields an EcifResponse, and
            // beforeReturn maps it, together with the completed request, into the WebResponse that
            // is returned.
            EcifHandler ecifHandler = handler.get();
            //请求补全
            request = ecifHandler.dataCompletion(request);
            //调用核心系统
            EcifResponse response = ecifHandler.execute(request);
            //数据封装
            WebResponse webResponse = ecifHandler.beforeReturn(request, response);
            return webResponse;
        }
        throw BusinessHandlerNotFoundExcepiton.builder().build();
    }

}
