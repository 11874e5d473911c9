package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.Data;

/**
 * @Description 理赔结案状态回调
 */
@Data
public class MxYkfClaimEndCaseClaim {

    /**
     * 赔案号(必须使用魔蝎数据的赔案号)
     */
    private String registNo;


    /**
     * 魔蝎上报案件编号
     */
    private String mxReportNo;

    /**
     * 保单号(必须使用魔蝎数据的保单号)
     */
    private String policyNo;

    /**
     * 魔蝎保单号
     */
    private String mxPolicyNo;

    /**
     * 订单号(必填)
     */
    private String orderNo;

    /**
     * 理赔类型 (对于责任类型，如无法细分，请用“普通理赔”)
     */
    private Integer claimType;
}
