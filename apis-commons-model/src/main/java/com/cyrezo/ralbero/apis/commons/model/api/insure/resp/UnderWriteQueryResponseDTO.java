package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 核保查询前置应答DTO
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class UnderWriteQueryResponseDTO {
    /**
     * 人工核保标识(1 需要人核 0 无需人核)
     */
    private String underwriteFlag;

    /**
     * 保单号(预签单请求返回)
     */
    private String policyNo;

    /**
     * 保全号(预签单请求返回)
     */
    private String endorseNo;

    /**
     * 代理业务号
     */
    private String agencyPolicyRef;

    /**
     * 保费(具体与人工核保沟通)
     */
    private BigDecimal totalPremium;

    /**
     * 生效日期(具体与人工核保沟通)
     */
    private LocalDateTime effectiveDate;

    /**
     * 保单状态(未生效/已退保/有效)
     */
    private String policyStatus;

    /**
     * 保险到期日(如为空，则不限制)
     */
    private LocalDateTime expireDate;

}
