/*
 * Holds one payee's identity, bank account and payment outcome as a plain mutable record:
 * certificate details, bank and foreign bank codes, currency, amount paid, pay time and status
 * fields. Lombok generates the getters, equals, hashCode, toString, an all-args constructor and a
 * builder from the annotations, while the setters are written out by hand. No logic links the
 * fields, so callers fill them through the builder or setters and read them back.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The all-args constructor takes every field in declaration order, so moving or adding a field
 * changes its parameter list. Because that constructor is generated and no no-args one is
 * declared, instances are made through it or the builder. The generated equals and hashCode
 * compare all fields.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@Builder
public class PayeeInfo {
    /**
     * 收款人证件类型
     */
    private String certifyType;

    /**
     * 收款人证件号码
     */
    private String certifyNo;

    /**
     * 支付对象分类
     */
    private String payObjectKind;

    /**
     * 国籍标示
     */
    private String nationFlag;

    /**
     * 收款人名称
     */
    private String payeeName;

    /**
     * 收款人国籍
     */
    private String payeeNationality;

    /**
     * 收款人证件手机号
     */
    private String payeeMobile;

    /**
     * 银行代码
     */
    private String bankCode;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 账户
     */
    private String accountNo;

    /**
     * 币种
     */
    private String currency;

    /**
     * 收款人地址
     */
    private String payeeAddress;

    /**
     * 收款银行地址
     */
    private String receivingBankAddress;

    /**
     * 国外银行标识
     */
    private String foreignBankUniqueCodeOne;

    /**
     * 国外银行标识2
     */
    private String foreignBankUniqueCodeTwo;

    /**
     * 备注
     */
    private String remark;

    /**
     * 支付时间
     */
    private Date payTime;

    /**
     * 实付金额
     */
    private BigDecimal sumRealPay;

    /**
     * 支付原因
     */
    private String otherCause;

    /**
     * 发送支付状态
     */
    private String sendPayStatus;

    /**
     * 支付状态
     */
    private String payStatus;

    /**
     * 支付描述
     */
    private String payment;

    /**
     * 支付失败信息
     */
    private String errorMessage;


    public void setCertifyType(String certifyType) {
        this.certifyType = certifyType;
    }

    public void setCertifyNo(String certifyNo) {
        this.certifyNo = certifyNo;
    }

    public void setPayObjectKind(String payObjectKind) {
        this.payObjectKind = payObjectKind;
    }

    public void setNationFlag(String nationFlag) {
        this.nationFlag = nationFlag;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setPayeeNationality(String payeeNationality) {
        this.payeeNationality = payeeNationality;
    }

    public void setPayeeMobile(String payeeMobile) {
        this.payeeMobile = payeeMobile;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPayeeAddress(String payeeAddress) {
        this.payeeAddress = payeeAddress;
    }

    public void setReceivingBankAddress(String receivingBankAddress) {
        this.receivingBankAddress = receivingBankAddress;
    }

    public void setForeignBankUniqueCodeOne(String foreignBankUniqueCodeOne) {
        this.foreignBankUniqueCodeOne = foreignBankUniqueCodeOne;
    }

    public void setForeignBankUniqueCodeTwo(String foreignBankUniqueCodeTwo) {
        this.foreignBankUniqueCodeTwo = foreignBankUniqueCodeTwo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The Date is stored by reference, so later changes to the caller's Date object also change
     * this record's pay time.
     */
    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    /**
     * The generated equals compares this field with BigDecimal.equals, which also compares scale.
     * Amounts of 10.0 and 10.00 therefore make two otherwise identical records unequal.
     */
    public void setSumRealPay(BigDecimal sumRealPay) {
        this.sumRealPay = sumRealPay;
    }

    public void setOtherCause(String otherCause) {
        this.otherCause = otherCause;
    }

    public void setSendPayStatus(String sendPayStatus) {
        this.sendPayStatus = sendPayStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
