/*
 * Plain Lombok carrier for the body fields. Every field is a String and no defaults or checks are
 * applied, so a builder call that skips a field leaves it null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 周期签约卡签约入参WithholdingContractRequestDTO
 */
@Data
@AllArgsConstructor
@Builder
public class WithholdingContractRequestDTO {
    private String outCustomerType;//渠道固定类型
    private String outCustomerCode;//客户渠道公司代码
    private String successUrl;//跳转地址
    private String policyNo;//试算的保单号
    private String idType;//签约关联证件类型
    private String idNo;//签约关联证件号 签约关联客户的证件号码
    private String idName;//签约关联人姓名
    private String productName;//渠道产品名
    private String tradeSubject;//交易主体
    private String businessNo;//渠道业务号
}
