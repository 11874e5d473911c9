/*
 * Forwards an endorsement query to the core correction API. dataCompletion gives the call a fresh
 * business key and request head, execute passes the request straight through, and beforeReturn
 * stamps a channel app code and message on the result. A null response or endorse-query part
 * raises ERR_N00002. A missing body or head, or a head status of 0, gives a new head carrying
 * ERR_C10014. Any other response keeps its head and gets ERR_C10002.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.lang.UUID;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 保全查询
 */
public class StanderCorrectQueryHandler implements BusinessHandler {
    @Autowired
    CoreCorrectApi coreCorrectApi;

    private static final Integer STATUS_FAIL = 0;


    @Override
    public StanderRequest dataCompletion(StanderRequest request) {
        // The business key is a random UUID with its dashes stripped, which leaves 32 hex
        // characters, so each call gets its own key.
        request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-", ""));

        request.getEndorseQueryServiceRequest()
                .setRequestHead(RequestHeadDTO.initRequestHead());


        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) {
        return coreCorrectApi.correctQuery(request);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response)
            throws ApisBusinessException {
        if (response==null|| response.getEndorseQueryResponse()==null){
            throw  new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(),ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        // The checks are short-circuited, so the head's status is read only once both body and
        // head are known to be present.
        if (response.getEndorseQueryResponse().getResponseBody() == null
                || response.getEndorseQueryResponse().getResponseHead() == null
                || response.getEndorseQueryResponse().getResponseHead().getStatus() == STATUS_FAIL.intValue()) {

            ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
            responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10014.getKey());
            responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10014.getValue());
            // The failure branch replaces the core's head with a new one, so any status or message
            // the core sent is dropped.
            response.getEndorseQueryResponse().setResponseHead(responseHeadDTO);
            return response;
        }
        else {
            // On success the core's own head is kept, and only its app code and message are
            // overwritten.
            response.getEndorseQueryResponse().getResponseHead()
                    .setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
            response.getEndorseQueryResponse().getResponseHead()
                    .setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());
            return  response;
        }

    }

}
