package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 追偿信息
 */
@NoArgsConstructor
@AllArgsConstructor
@lombok.Builder(builderClassName = "ClaimRecoveryInfoDTOBuilder")
@Data
@ToString
public class ClaimRecoveryInfoDTO {

    /**
     * 理赔员
     */
    private String lossHandlerName;

    /**
     * 追偿员姓名
     */
    private String reclaimHandlerName;

    /**
     * 追偿员电话号码
     */
    private String reclaimHandlerTel;

    /**
     * 追偿地点
     */
    private String reclaimPlace;

    /**
     * 追偿日期
     */
    private Date reclaimDate;

    /**
     * 金额	合计
     */
    private BigDecimal sumlossFee;

    /**
     * 币别
     */
    private String currency;

    /**
     * 汇率
     */
    private BigDecimal exchRatel;


    /**
     * 是否有收据
     */
    private Enum invoiceFlag;

    /**
     * 操作员代码
     */
    private String operatorCode;

    /**
     * 操作员名称
     */
    private String operatorName;

    /**
     * 机构代码
     */
    private String comcode;

    /**
     * 追偿明细
     */
    private ClaimRecoveryDetailInfoDTO recoveryDetailInfo;

    /**
     * 报案号
     */
    private String registNo;

    /**
     * 赔案号
     */
    private String claimNo;

}
