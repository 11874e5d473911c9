/*
 * Holds one injured person's loss details for a claim registration request; Lombok generates
 * accessors, equality, a builder and an all-fields constructor, but no no-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @describe : 人伤信息
 */
@Data
@Builder
@AllArgsConstructor
public class LossPersonInfoDTO {
    private String personName;//事故人姓名
    private String injuryType;//人伤类型
    private BigDecimal itemAmount;
    private String personAge;//年龄
    private String certiType;//证件类型
    private String certiCode;//证件号
    private String personSex;//性别
    private String currency;//赔款币别
    private BigDecimal exchRate;//汇率
    private BigDecimal sumLoss;//合计金额
    private BigDecimal sumRealPay;//合计实赔金额
    private BigDecimal claimRate;
    private BigDecimal deductRate;//绝对免赔率
    private BigDecimal deductAmt;//绝对免赔额
    /**
     * The builder leaves this list null when it is not set, so readers must handle null as well as
     * empty.
     */
    private List<LossPersonFeeInfoDTO> lossPersonFeeInfo;//人伤费用详情
    private String remark;//备注
}
