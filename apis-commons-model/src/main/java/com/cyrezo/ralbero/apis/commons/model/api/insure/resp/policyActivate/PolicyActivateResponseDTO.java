package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @description:核保标志、保费信息
 * @projectName: ralbero
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PolicyActivateResponseDTO implements Serializable {

    /**
     * 保险公司投保单号
     */
    private String businessNo;

    /**
     * 核保成功标志 Y-成功 N-失败
     */
    private String underwriteFlag;

    /**
     * 投保单计算保费
     */
    private BigDecimal totalPremium;

    /**
     * 保单计算保费
     */
    private BigDecimal premium;

    /**
     * 保单状态
     */
    private String policyStatus;

    /**
     * 合同调整后保费
     */
    private BigDecimal adjustmentPremium;
}
