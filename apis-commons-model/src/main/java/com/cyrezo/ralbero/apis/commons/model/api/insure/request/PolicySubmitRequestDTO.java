/*
 * Carries the body of a policy submission: business numbers, fee and payment flags, the
 * underwriting conclusion, the pay result, a payee, payment plans, images and payment details.
 * Every field is a plain string, array or nested DTO with no validation, so callers compare the
 * codes against the constants declared here. Lombok generates getters, setters, equals/hashCode,
 * toString, a no-arg and an all-args constructor and a builder over the instance fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.policyActivate.PaymentInfoDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PolicySubmitRequestDTO {
    /**
     * 交易类型
     */
    private String businessType;
    /**
     * 业务号
     */
    private String businessNo;

    /**
     * 前置保单号
     */
    private String preBusinessNo;
    /**
     * 是否收取经营费
     */
    private String jfeeFlag;
    /**
     * 核心支付标识(1:正常收费(先核后收),2:预收费用(先收后核),3:非正常收费（预存缴费的保单实收）,4:非正常收费（对公对私的实收）,8:核保不过，退收费用。)
     */
    private String paymentFlag;
    /**
     * 核保结论类型
     */
    private String underWriteType;
    /**
     * 核保结论代码
     */
    private String underWriteCode;
    /**
     * 核保结论名称
     */
    private String underWriteName;
    /**
     * 支付结果
     */
    private String payResult;
    /**
     * 收款人团队信息
     */
    private PayeeDTO payee;
    /**
     * 支付计划列表
     */
    private List<PayPlanDTO> payPlanList;
    /**
     * 影像列表
     */
    private List<ImageDTO> imageList;
    /**
     * 支付信息
     */
    private PaymentInfoDTO paymentInfo;

    /**
     * 下面是自己增加的字段
     */
    public static final String UNDER_WRITE_TYPE_EX = "EX";  // 人核
    /**
     * Lombok skips static fields, so these constants never appear in the builder, the all-args
     * constructor or toString; EX and IN are named for underWriteType.
     */
    public static final String UNDER_WRITE_TYPE_IN = "IN";  // 自核
    /**
     * Each PAYMENT_FLAG constant matches one code listed for paymentFlag, and the match is a
     * string comparison, so "01" would not equal PAYMENT_FLAG_ONE.
     */
    public static final String PAYMENT_FLAG_ONE = "1";  // 正常收费
    public static final String PAYMENT_FLAG_TWO = "2";  // 预收费用
    public static final String PAYMENT_FLAG_THREE = "3";  // 预存缴费的保单实收
    public static final String PAYMENT_FLAG_FOUR = "4";  // 对公对私的实收
    public static final String PAYMENT_FLAG_EIGHT = "8";  // 退费
    /**
     * Named as a code for payResult.
     */
    public static final String PAY_RESULT_OUT_SUCCESS = "S2";  // 对外支付成功

    private String stepFlag;
    private String paymentMethod;
    /**
     * Lombok's generated equals and hashCode compare this array by its contents, not by reference.
     */
    private String[]  beforeNoList;
}
