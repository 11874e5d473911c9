package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import lombok.Data;

/**
 * One claim's end-case result. claimType is boxed, so a missing value stays null rather than zero.
 */
@Data
public class MxYkfClaimEndCaseClaim {
    /**
     * 预赔案号
     */
    private String registNo;

    /**
     * 吗小报案号
     */
    private String mxReportNo;

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 吗小保单号
     */
    private String mxPolicyNo;

    /**
     * 商品订单号
     */
    private String orderNo;

    /**
     * 赔付类型 1 暂不赔付  2 不理赔  3  部分理赔  4 全部理赔
     */
    private Integer claimType;
}
