/*
 * Sends a standard request to the BusinessHandler that the factory picks from the business type
 * and the request header, then runs that handler's dataCompletion, execute and beforeReturn in
 * that order. Each step gets the previous step's output, so execute and beforeReturn see the
 * completed request rather than the caller's original. If no handler matches,
 * BusinessHandlerNotFoundExcepiton is thrown. execute and calculateExecute run the same pipeline.
 */
package com.cyrezo.ralbero.apis.business.app.starter.service.impl;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.BusinessHandlerNotFoundExcepiton;
import com.cyrezo.ralbero.apis.business.app.starter.factory.BudinessHandlerFactory;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.RuleExecutorService;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApisBusinessServiceImpl implements ApisBusinessService {

    /**
     * Source of handlers for both methods; its Optional result decides between running a handler
     * and throwing.
     */
    private final BudinessHandlerFactory budinessHandlerFactory;

    private final RuleExecutorService ruleExecutorService;
    @Autowired
    private ApisBusiRequestRegistService apisBusiRequestRegistService;
    @Autowired
    public ApisBusinessServiceImpl(BudinessHandlerFactory budinessHandlerFactory,
                                   RuleExecutorService ruleExecutorService) {
        this.budinessHandlerFactory = budinessHandlerFactory;
        this.ruleExecutorService = ruleExecutorService;
    }

    @Override
    public StanderResponse execute(String bussinessType, StanderRequest request) throws ApisBusinessException {
        // request.getHeader() runs before any check, so a null request fails with
        // NullPointerException rather than the not-found exception.
        Optional<? extends BusinessHandler> handler = budinessHandlerFactory.get(bussinessType, request.getHeader());
        if (handler.isPresent()) {
            // The request variable is reassigned from dataCompletion; with the default hook it
            // stays the same object.
            BusinessHandler businessHandler = handler.get();
            //数据补全
            request = businessHandler.dataCompletion(request);
            //调用服务
            StanderResponse response = businessHandler.execute(request);
            //返回前置处理
            response = businessHandler.beforeReturn(request, response);
            return response;
        }
        // Reached only when the Optional is empty; the exception is built without setting any
        // values.
        throw BusinessHandlerNotFoundExcepiton.builder().build();
    }

    @Override
    public StanderResponse calculateExecute(String bussinessType, StanderRequest request) throws ApisBusinessException {
        // Same lookup and step order as execute; keep the two in step when changing either.
        Optional<? extends BusinessHandler> handler = budinessHandlerFactory.get(bussinessType, request.getHeader());
        if (handler.isPresent()) {
            BusinessHandler businessHandler = handler.get();
            //数据补全
            request = businessHandler.dataCompletion(request);
            //调用服务
            StanderResponse response = businessHandler.execute(request);
            response = businessHandler.beforeReturn(request, response);

            return response;
        }
        throw BusinessHandlerNotFoundExcepiton.builder().build();
    }
}
