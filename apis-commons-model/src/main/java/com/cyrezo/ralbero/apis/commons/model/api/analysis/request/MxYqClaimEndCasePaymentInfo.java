package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.Data;

/**
 * @Description 理赔结案状态回调
 */
@Data
public class MxYqClaimEndCasePaymentInfo {

    /**
     * 理赔交易码
     */
    private String transId;

    /**
     * 理赔金额（单位：分）
     */
    private Integer paymentAmount;

    /**
     * 理赔打款时间
     */
    private String paymentDate;

}
