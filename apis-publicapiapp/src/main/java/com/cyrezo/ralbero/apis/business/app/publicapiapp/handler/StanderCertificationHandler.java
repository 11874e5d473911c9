/*
 * Implements the three business handler steps for standardised identity certification; every step
 * returns null whatever its input, so a caller gets neither a completed request nor a response
 * from it.
 */
package com.cyrezo.ralbero.apis.business.app.publicapiapp.handler;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

/**
 * 统一标准化 身份认证
 */
public class StanderCertificationHandler  implements BusinessHandler{
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        return null;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        return null;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // The response passed in is not returned either; the result is null.
        return null;
    }
}
