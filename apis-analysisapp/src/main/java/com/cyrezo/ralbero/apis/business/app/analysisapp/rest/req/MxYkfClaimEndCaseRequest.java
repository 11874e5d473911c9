/*
 * Request body pairing one payment record (contract, transaction, date, amount in fen) with a list
 * of per-claim results.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import java.util.List;

import lombok.Data;

@Data
public class MxYkfClaimEndCaseRequest {
    /**
     * 合同号
     */
    private String contractNo;

    /**
     * 流水号
     */
    private String transactonNo;

    /**
     * 赔付日期
     */
    private String paymentDate;

    /**
     * 赔付金额（分）
     */
    private Integer paymentAmount;

    /**
     * 预赔案件质检结果
     */
    private List<MxYkfClaimEndCaseClaim> claimList;
}
