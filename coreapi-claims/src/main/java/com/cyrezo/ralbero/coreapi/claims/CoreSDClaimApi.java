/*
 * Declares the calls that CoreSDClaimApiImpl serves, each paired with two constants: a name and a
 * matching service name ending in "Service". The implementation passes each pair together as the
 * first two arguments to convertAndSend. The survey constants use an API_ALL prefix instead of
 * API_SD, and sdPolicyItemInfo pairs with the API_SD_POLICY_ITEM_INFO constants.
 */
package com.cyrezo.ralbero.coreapi.claims;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

public interface CoreSDClaimApi {

    String API_SD_CLAIM_OPEN_BILL="sdClaimOpenBill";
    String API_SERVICE_SD_CLAIM_OPEN_BILL="sdClaimOpenBillService";

    String API_SD_CLAIM_CASE_CANCEL = "sdClaimCaseCancel";
    String API_SERVICE_SD_CLAIM_CASE_CANCEL = "sdClaimCaseCancelService";

    String API_SD_CLAIM_CASE_SUPPLY = "sdClaimCaseSupply";
    String API_SERVICE_SD_CLAIM_CASE_SUPPLY = "sdClaimCaseSupplyService";

    /**
     * Value matches CoreClaimsApi.API_SERVICE_CLAIM_ADJUSTING_SYN, but the two constants are
     * separate and can drift apart.
     */
    String API_SD_ADJUSTING_SYN = "sdAdjustingSyn"; // 定损信息同步
    String API_SERVICE_SD_ADJUSTING_SYN = "sdAdjustingSynService"; // 定损信息同步

    String API_ALL_CLAIM_SURVEY = "sdClaimSurvey"; // 查勘
    String API_SERVICE_ALL_CLAIM_SURVEY = "sdClaimSurveyService"; // 查勘

    String API_SD_INFOR_SUPPLE = "sdinforSupple"; // 补充信息
    String API_SERVICE_SD_INFOR_SUPPLE = "sdinforSuppleService"; // 补充信息

    String API_SD_POLICY_ITEM_INFO = "sdPolicyItemInfo"; // 查询保单信息
    String API_SERVICE_SD_POLICY_ITEM_INFO = "sdPolicyItemInfoService"; // 查询保单信息

    /**
     * Sent with the API_SD_CLAIM_OPEN_BILL pair by the implementation.
     */
    StanderResponse openBill(StanderRequest request);

    /**
     * 撤销车服理赔案件
     */
    StanderResponse caseCancel(StanderRequest request);

    /**
     * 车服理赔案件补发
     */
    StanderResponse caseSupply(StanderRequest request);

    /**
     * 定损信息同步
     */

    StanderResponse adjustingSyn(StanderRequest request);

    /**
     * 补充信息
     */
    StanderResponse infoSupplement(StanderRequest request);

    /**
     * 查勘
     */
    StanderResponse sdClaimSurvey(StanderRequest request);

    /**
    * 查询保单信息
    */
    StanderResponse sdPolicyItemInfo(StanderRequest request);
}
