/*
 * Implements BusinessHandler with dataCompletion and execute both returning null and ignoring
 * their argument; without a Spring stereotype annotation, the application's component scan does
 * not register it as a bean.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

public class FliggyQuotePriceHandler implements BusinessHandler {
    @Override
    public StanderRequest dataCompletion( StanderRequest request) {
        return null;
    }

    @Override
    public StanderResponse execute(StanderRequest param) throws ApisBusinessException {
        return null;
    }
}
