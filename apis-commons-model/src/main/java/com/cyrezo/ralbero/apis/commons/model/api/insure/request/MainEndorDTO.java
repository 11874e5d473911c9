/*
 * Holds one amendment request for an insurance policy, covering the policy, its dates, premium
 * changes, the applicant, plans, payee and refund details. Lombok generates accessors, equals,
 * hashCode, toString, a builder and both constructors, so instances can be built fluently or
 * filled field by field.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MainEndorDTO implements Serializable {

    private String policyNo;    //保险单号
    private String endorseType;
    private String subEndorType;
    private Date endDate; //批改时间
    private Date endorseDate;
    private Date validDate;
    private String reason;
    /**
     * Lombok's generated equals and hashCode compare this array by its contents.
     */
    private ExpandDTO[] expands;
    private String orderId;
    private String riskCode; //产品码
    private String riskName;
    /**
     * Fastjson reads and writes this field under the JSON key "endorseNO" rather than the field
     * name.
     */
    @JSONField(name = "endorseNO")
    private String endorseNo;
    private String issueDate;
    private Date startDate;
    private Double sumPremium;
    private Double chgSumPremium;//批改保费变化
    private String appliName;
    private String identifyNumber;
    private String insuredType;
    private String identifyType;
    private List<PlanDTO> planList;

    private String installmentFlag; //分期标志

    private Integer validHour; //生效时间
    private Integer endorseTimes; //批改次数
    private String operatorCode; //核心用户

    private PayeeDTO payee;
    private String reqRefund; //是否需要进行回退
    private String cancelFlag; //退保标识
    private String calculateType; //计算类型
    /**
     * This is a separate field from the Double chgSumPremium, and nothing here keeps the two
     * equal.
     */
    private BigDecimal sumPremiumChg; //保费变化
    private BigDecimal installRefundPremium;
    private String calculateFlag;
    private TeamPersonsDTO teamPersonsDTO;
    private String refundBankCode;
    private CoverageDTO coverage;
    private String manual; //是否算回退

    /**
     * These strings are independent of the Date fields endDate and validDate; neither is derived
     * from the other.
     */
    private String endDateStr; //获取实际保单应该的结束时间
    private String validDateStr; //保单的生效时间

    private String refundCost; //客户有加费，按比例今天；法人进行客户呢有加费，按照费用信息计算

    private List<ImgMetaDTO> imageList; //退保单 扫描件
}
