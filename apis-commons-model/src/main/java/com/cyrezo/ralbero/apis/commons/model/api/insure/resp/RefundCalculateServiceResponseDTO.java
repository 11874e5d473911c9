package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @action 退保试算
 */
@Data
@AllArgsConstructor
@Builder
public class RefundCalculateServiceResponseDTO {

    //保单号
    private String policyRef;
    //退保本金
    private BigDecimal refundPremium;
    //需要上传身份证标记 1 需要上传
    private String needUploadIDFile;
    //需要上传身份证标记 1 需要上传(总) 总退有一个 当满期部分中的个险满期先操作，不退回账户，计算到总退表中为0时需要上传身份证
    private String needUploadIDFileForRefundTotal;
    //退保金额
    private BigDecimal installRefundPremium;
    //退保日期
    private Date cancelDate;
    //准备金转个账户金额
    private BigDecimal chgPremium;
    //是否退到帐户	0不需要退到帐户；1退到个人保险账户；2门店特殊账户（渠道管控，不用展示）
    private String payWay;
    //续保标识
    private String flag;
    //退保失败原因  若有值则报退保失败
    private String remark;
}
