/*
 * Sends a request to PaymentGatewayApi.paymentNoApply through execute and returns the gateway's
 * PaymentGatewayResponse; unlike the other two handlers, the class does not implement
 * BusinessHandler.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentGatewayResponse;
import com.cyrezo.ralbero.coreapi.payment.PaymentGatewayApi;

import org.springframework.beans.factory.annotation.Autowired;

public class PaymentGatewayHandler {

    /**
     * Gateway client; execute is the only method that calls it.
     */
    @Autowired
    PaymentGatewayApi paymentGatewayApi;

    public StanderRequest dataCompletion(StanderRequest standerRequest) {
        return null;
    }

    /**
     * The request goes straight to paymentNoApply, and its result is returned without any checks.
     */
    public PaymentGatewayResponse execute(StanderRequest standerRequest) {
        return paymentGatewayApi.paymentNoApply(standerRequest);
    }

    public StanderResponse beforeReturn(StanderRequest standerRequest, StanderResponse standerResponse) {
        return null;
    }

}
