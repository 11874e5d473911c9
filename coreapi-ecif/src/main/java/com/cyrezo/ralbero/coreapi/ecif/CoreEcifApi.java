/*
 * Declares the quote-price operation on a StanderRequest and the two string keys that its
 * implementation hands to the HTTP service to address the call.
 */
package com.cyrezo.ralbero.coreapi.ecif;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

/**
 * ECIF
 *
 */
public interface CoreEcifApi {
    String API_INSURE = "ecif";

    /**
     * Sent as the second key, after API_INSURE.
     */
    String API_SERVICE_QUOTE_PRICE = "quotePrice";

    /**
     * 报价
     *
     * @param standerRequest 请求参数
     * @return 标准响应
     */
    StanderResponse quotePrice(StanderRequest standerRequest);

}
