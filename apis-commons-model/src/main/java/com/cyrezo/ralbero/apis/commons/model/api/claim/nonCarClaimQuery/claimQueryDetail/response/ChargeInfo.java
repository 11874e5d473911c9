package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 赔款信息 Data Transfer Object
 */
@Data
@Builder
@AllArgsConstructor
public class ChargeInfo {

    /**
     * 险种
     */
    private String riskCode;
    /**
     * 险类
     */
    private String kindCode;
    /**
     * 险类名称
     */
    private String kindName;

    /**
     * 费用种类
     */
    private String chargeCode;
    /**
     * 费用种类名称
     */
    private String chargeName;
    /**
     * 赔款受益人
     */
    private String payObject;

    /**
     * 费用所在地区
     */
    private String areaCode;
    /**
     * 原币币种
     */
    private String currencyP;

    /**
     * 汇率
     */
    private BigDecimal exchRateL;

    /**
     * 费用金额
     */
    private BigDecimal feeAmt;

    /**
     * 备注
     */
    private String remark;

}
