/*
 * Queries renewable policy lists by passing the request straight to CoreCorrectApi. dataCompletion
 * stamps a hyphen-free UUID business key on the header and gives the renewable list request a
 * freshly initialised head before execute delegates. beforeReturn hands the core response back
 * unchanged, with no status or emptiness checks.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.lang.UUID;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;

import org.springframework.beans.factory.annotation.Autowired;

public class StanderRenewablePolicyListQueryHandler implements BusinessHandler {

    @Autowired
    CoreCorrectApi coreCorrectApi;

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-", ""));

        // Replaces any head the caller sent, so the core always sees a head built by
        // initRequestHead.
        request.getRenewablePolicyListQueryRequest().setRequestHead(RequestHeadDTO.initRequestHead());

        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) {
        return coreCorrectApi.renewablePolicyListQuery(request);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {

        return response;
    }
}
