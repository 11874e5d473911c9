/*
 * Declares a wider set of claim calls, each taking a StanderRequest and returning a
 * StanderResponse, together with string names for the services behind them. Several values repeat
 * constants held in the narrower interfaces, so a change to a name has to be made in each copy
 * that a caller reads.
 */
package com.cyrezo.ralbero.coreapi.claims;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;

public interface CoreClaimsApi {

    /**
     * Same values as the open-bill pair in CoreClaimOpenBillApi, which CoreClaimOpenBillApiImpl
     * reads, so edits here do not reach that call.
     */
    String API_CLAIMS_OPEN_BILL="claimsOpenBill";
    String API_SERVICE_CLAIMS_OPEN_BILL="claimsOpenBillService";
    String API_SERVICE_CLAIMS_RISK_INFO="claimRiskInfo";

    String API_SERVICE_CLAIM_NOTICE_INFO="claimNoticeInfo";
    String API_SERVICE_CLAIM_EVALUATE_QUERY="evaluateQuery";
    String API_SERVICE_CLAIM_EVALUATE_SAVE="evaluateSave";
    String API_SERVICE_CLAIM_REGIST="claimRegist";
    String API_SERVICE_CLAIM_PAYEEINFO_RECEIVE="payeeInfoReceive";
    /**
     * Same value as CoreSDClaimApi.API_SD_INFOR_SUPPLE; the two constants are independent.
     */
    String API_SERVICE_CLAIM_INFOR_SUPPLE = "sdinforSupple";
    /**
     * Same value as CoreSDClaimApi.API_SD_ADJUSTING_SYN; changing one does not change the other.
     */
    String API_SERVICE_CLAIM_ADJUSTING_SYN = "sdAdjustingSyn";
    String API_SERVICE_CLAIM_CASE_BAR_CODE = "caseBarCode";
    String API_SERVICE_CLAIM_YLFPSBSJ_FEEDBACK = "ylFpDiscernDataFeedBack";

    /**
     * 报案开立
     */
    StanderResponse claimsOpenBill(StanderRequest request);

    /**
     * 风险信息查询
     */
    StanderResponse claimsRiskInfo(StanderRequest request);

    /**
     * 报案通知信息获取
     */
    StanderResponse claimNoticeInfo(StanderRequest request);

    StanderResponse evaluateQuery(StanderRequest request);

    StanderResponse evaluateSave(StanderRequest request);

    StanderResponse infoSupplement(StanderRequest request);

    StanderResponse claimRegist(StanderRequest request);

    /**********************车服*************************/
    /**
     * 收款人信息接收
     */
    StanderResponse claimPayeeInfoReceive(StanderRequest request);

    /* 理算信息同步 */
    StanderResponse adjustingSyn(StanderRequest request);

    /* 医疗发票识别数据反馈 */
    StanderResponse ylFpDiscernDataFeedBack(StanderRequest request);

    /* 案件条码同步 */
    StanderResponse caseBarCode(StanderRequest request);
}
