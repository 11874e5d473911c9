package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 费用信息
 */
@Data
@AllArgsConstructor
@Builder
public class CommissionDTO {
    /**
     * 保险公司编码
     */
    private String roleAgentCode;
    /**
     * 费用类型
     */
    private String costType;
    /**
     * 费率
     */
    private Double costRate;
    /**
     * 费率上浮比例
     */
    private Double costRateUpper;
    /**
     * 费用金额
     */
    private Double costFee;
    /**
     * 费用未含税金额
     */
    private Double costFeeNoVate;
    /**
     * 费用税额
     */
    private Double costVat;
    /**
     * 代理人标识
     */
    private String agentFlag;
}
