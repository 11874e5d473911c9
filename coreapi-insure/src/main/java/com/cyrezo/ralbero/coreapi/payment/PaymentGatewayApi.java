/*
 * Declares four payment gateway calls, each taking the shared request envelope. The first two
 * return their own gateway response types, while the last two return the generic response
 * envelope.
 */
package com.cyrezo.ralbero.coreapi.payment;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentContractResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PaymentGatewayResponse;

/**
 * [网关类接口]
 */
public interface PaymentGatewayApi {
    /**
     * [支付腾讯卡券]
     */
    PaymentGatewayResponse paymentNoApply(StanderRequest standerRequest);

    /**
     * [支持约定支付的渠道]
     */
    PaymentContractResponse paymentContract(StanderRequest standerRequest);

    /**
     * Returns the generic envelope rather than a dedicated SMS response type.
     */
    StanderResponse payContractSendMsg(StanderRequest standerRequest);

    /**
     * Like payContractSendMsg, this returns the generic envelope so the caller reads the contract
     * result from one of its fields.
     */
    StanderResponse renewalContract(StanderRequest standerRequest);


}
