package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import javax.validation.Valid;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @ClassName: MxYqClaimRegistRequest
 * @Description: 保险报案请求
 */
@Data
public class MxYqClaimRegistRequest{
    /**
     * 合作方报案号
     */
    @NotBlank(message = "合作方报案号不能为空")
    private String mxReportNo;

    /**
     * 保司团单号
     */
    @NotBlank(message = "保司团单号不能为空")
    private String contractNo;

    /**
     * 合作方个人保单号
     */
    @NotBlank(message = "合作方个人保单号不能为空")
    private String mxPolicyNo;

    /**
     * 保司保单号(投保个人)
     */
    @NotBlank(message = "保司个人保单号不能为空")
    private String policyNo;

    /**
     * 报案人姓名
     */
    @NotBlank(message = "报案人姓名不能为空")
    private String reportName;

    /**
     * 报案人手机号
     */
    @NotBlank(message = "报案人手机号不能为空")
    private String phoneNo;

    /**
     * 被保险人姓名
     */
    @NotBlank(message = "被保险人姓名不能为空")
    private String insuredName;

    /**
     * 被保险人证件类型
     */
    @NotBlank(message = "被保险人证件类型不能为空")
    private String insuredIdType;

    /**
     * 被保险人证件号码
     */
    @NotBlank(message = "被保险人证件号码不能为空")
    private String insuredIdNo;

    /**
     * 理赔申请金额
     */
    @NotNull(message = "理赔申请金额不能为空")
    @Min(value = 1,message = "理赔申请金额必须大于0")
    private Integer appClaimAmount;

    /**
     * 理赔申请时间
     */
    @NotBlank(message = "理赔申请时间不能为空")
    private String appClaimTime;
    /**
     * 出险时间
     */
    @NotBlank(message = "出险时间不能为空")
    private String damageTime;

    /**
     * 案件备注
     */
    @NotBlank(message = "案件备注不能为空")
    private String caseDetails;

    /**
     * 领款人信息
     */
    @NotNull(message = "领款人信息不能为空")
    @Valid
    private MxYqClaimRegistPayeeInfo payeeInfo;
}
