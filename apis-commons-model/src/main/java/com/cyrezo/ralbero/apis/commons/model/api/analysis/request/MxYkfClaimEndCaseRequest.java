package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.Data;

import java.util.List;

/**
 * @Description 理赔结案状态回调
 */
@Data
public class MxYkfClaimEndCaseRequest {

    /**
     * 合同编号（必须使用魔蝎数据的合同编号）
     */
    private String contractNo;

    /**
     * 理赔交易码
     */
    private String transactonNo;

    /**
     * 理赔打款时间
     */
    private String paymentDate;

    /**
     * 理赔金额（单位：分）
     */
    private Integer paymentAmount;

    /**
     * 案件及理赔明细
     */
    private List<MxYkfClaimEndCaseClaim> claimList;

}
