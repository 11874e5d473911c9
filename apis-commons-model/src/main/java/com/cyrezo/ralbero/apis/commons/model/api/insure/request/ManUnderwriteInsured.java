/*
 * Carries one insured person's manual-underwriting request: identity, birth date, body measures,
 * occupation, premium, sum insured, plan code and three nested lists. Bean Validation rejects
 * blank required strings and null amounts. The @Valid marks pass validation down into every
 * element of the item-kind, question-and-answer and attachment lists.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

@Data
public class ManUnderwriteInsured {
    /**
     * 被保险人姓名
     */
    @NotBlank(message = "被保险人姓名不能为空")
    private String insuredName;
    /**
     * 证件类型
     */
    @NotBlank(message = "证件类型有误或者为空")
    private String idType;
    /**
     * 证件号码
     */
    @NotBlank(message = "证件号码不能为空")
    private String idNumber;
    /**
     * 出生日期，格式为：yyyyMMddHHmmss
     */
    @DateTimeFormat(pattern = "yyyyMMddHHmmss")
    private Date birthDate;
    /**
     * 性别
     */
    private String gender;
    /**
     * 体重
     */
    private BigDecimal weight;
    /**
     * 身高
     */
    private BigDecimal height;
    /**
     * 是否包含既往症
     */
    private String includeExpHosp;
    /**
     * 免赔天数
     */
    private BigDecimal deductibleHosp;
    /**
     * 被保险人职业代码
     */
    @NotBlank(message = "被保险人职业代码不能为空")
    private String occupationCode;
    /**
     * 被保险人职业名称
     */
    @NotBlank(message = "被保险人职业名称不能为空")
    private String occupationName;
    /**
     * 保费
     */
    @NotNull(message = "保费不能为空")
    private BigDecimal premium;
    /**
     * 保额
     */
    @NotNull(message = "保额不能为空")
    private BigDecimal sumInsured;
    /**
     * 安联保险计划代码
     */
    @NotBlank(message = "安联保险计划代码不能为空")
    private String planCode;
    /**
     * 附加信息
     */
    private String addInfo;
    /**
     * 条款责任信息
     */
    @Valid
    @NotNull(message = "条款责任信息不能为空")
    private List<ManUnderwriteItemKind> itemKindList;

    /**
     * 问题答案列表
     */
    @Valid
    private List<ManUnderwriteQuestionAndAnswer> questionAndAnswerList;

    /**
     * 附件
     */
    @Valid
    private List<ManUnderwriteFileInfo> attachmentList;

    /**
     * These static constants hold two property names as strings, so other code can refer to those
     * fields by name. Because they are static, Lombok gives them no accessors and leaves them out
     * of equals and toString.
     */
    public static final String INSURED_NAME="insuredName";
    public static final String PLAN_CODE="planCode";


}
