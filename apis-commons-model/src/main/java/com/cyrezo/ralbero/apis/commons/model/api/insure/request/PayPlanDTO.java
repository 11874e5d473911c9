/*
 * Holds one installment of an insurance payment plan as a plain data carrier: who is insured,
 * which installment it is, the due window with its grace days, the amounts due (total, without
 * VAT, VAT), payment status, and invoice, tax and payer contact details, plus a list of extension
 * entries. It has no behaviour of its own, and every field is a nullable wrapper or reference
 * type.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok generates accessors and field-based equals, hashCode and toString; builder() leaves any
 * unset field null; the all-args constructor takes the fields in declaration order, so reordering
 * or inserting fields changes its signature for every positional caller.
 */
@Data
@Builder
@AllArgsConstructor
public class PayPlanDTO {

    /**
     * Because these are static, Lombok leaves them out of the builder, the constructor, the
     * accessors and equality; the codes are fixed two-character strings.
     */
    private static final String PAYMENT_TYPE_YEAR = "01";
    private static final String PAYMENT_TYPE_QUARTER = "02";
    private static final String PAYMENT_TYPE_MONTH = "03";
    private static final String PAYMENT_TYPE_HALF_YEAR = "04";

    /**
     * 被保险人序号
     */
    private Integer insuredSerialNo;
    /**
     * 证件号码
     */
    private String identifyNumber;
    /**
     * 被保险人姓名
     */
    private String insuredName;
    /**
     * 第几期保费
     */
    private Integer payTimes;
    /**
     * 交费起始日期
     */
    private Date planStartDate;
    /**
     * 交费截止日期
     */
    private Date planDate;
    /**
     * 宽限期天数
     */
    private Integer extendDays;
    /**
     * 币种
     */
    private String currency;
    /**
     * 应交商业保险保费
     */
    private Double planFee;
    /**
     * 应交不含增值税的保费
     */
    private Double planFeeNoVat;
    /**
     * 应交增值税
     */
    private Double planVat;
    /**
     * 实交日期
     */
    private Date payDate;
    /**
     * 实交状态
     */
    private String payComplete;
    /**
     * 是否需要打印发票
     */
    private String needPrintInvoice;
    /**
     * 是否需要邮寄发票
     */
    private String needPostInvoice;
    /**
     * 发票邮寄方式
     */
    private String postWay;
    /**
     * 发票邮寄地址
     */
    private String postAddress;
    /**
     * 是否需要电子发票
     */
    private String needElctrInvoice;
    /**
     * 发票抬头
     */
    private String invoiceTitle;
    /**
     * 缴费人银行账号
     */
    private String account;
    /**
     * 扩展字段
     */
    private List<ExpandDTO> expands;

    /**
     * 证件类型
     */
    private String identifyType;

    /**
     * 被保险人客户类型
     */
    private String insuredType;

    /**
     * 保费
     */
    private Double payFee;

    /**
     * 缴费类型
     */
    private String paymentType;

    /**
     * 缴费方式
     */
    private String paymentMethod;

    /**
     * 平台流水号
     */
    private String platformSerialNumber;

    /**
     * 纳税人类型
     */
    private String taxPayerType;

    /**
     * 开票类型
     */
    private String invoiceType;

    /**
     * 纳税人识别码
     */
    private String taxPayerId;

    /**
     * 税务机关地址
     */
    private String taxBureaAddress;

    /**
     * 税务机关银行
     */
    private String taxBureaBank;

    /**
     * 税务机关账号
     */
    private String taxBureaAccount;

    /**
     * 税务机关电话
     */
    private String taxBureaPhone;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 支付申请编号
     */
    private String payApplyNo;

}
