/*
 * Declares the endorsement and renewal operations of the core insurance service, along with string
 * keys that name remote services. Every operation takes the shared StanderRequest envelope and
 * returns a StanderResponse. CoreCorrectApiImpl passes these keys to
 * HttpRequestService.convertAndSend.
 */
package com.cyrezo.ralbero.coreapi.insure;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

public interface CoreCorrectApi{

    /**
     * 智能核心 - 批改询价
     */
    String API_SERVICE_CORRECT_QUOTE_PRICE = "correctQuotePrice";
    /**
     * 智能核心 - 批改状态查询-批单号
     */
    String API_SERVICE_CORRECT_QUERY = "correctQuery";

    /**
     * 智能核心 - 批单列表查询
     */
    String API_SERVICE_CORRECTLIST_QUERY = "correctListQuery";

    /**
     * 智能核心 - 续保接口
     */
    String API_SERVICE_RENEWALPOLICY_QUERY = "renewalPolicyQuery";

    /**
     * 智能核心 - 可续保保单列表查询
     */
    String API_SERVICE_RENEWABLEPOLICYLIST_QUERY = "renewablePolicyListQuery";

    /**
     * 智能核心 政相专属确认出单
     */
    String API_SERVICE_CORRECT_CONFIRM = "policyConfirm";

    /**
     *  政相专属  - 企业批量批改接口，询价
     */
    String API_SERVICE_GROUP_CORRECT_UNDERWRITE = "groupCorrectUnderWrite";

    StanderResponse correctQuotePrice(StanderRequest standerRequest);

    /**
     * The key for this operation holds "policyConfirm", the same value CoreInsureApi uses for its
     * policy-submission keys, so both send under one key.
     */
    StanderResponse correctConfirm(StanderRequest request);

    StanderResponse correctQuery(StanderRequest standerRequest);

    StanderResponse correctListQuery(StanderRequest standerRequest);

    StanderResponse groupCorrectUnderWrite(StanderRequest standerRequest);

    StanderResponse renewalPolicyQuery(StanderRequest standerRequest);

    StanderResponse renewablePolicyListQuery(StanderRequest standerRequest);
}
