package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * @Description 扣款通知
 */
@Data
public class PaymentNotifyMessageDetailDTO implements Serializable {
    /**扣款申请号*/
    private String businessNo;
    /**支付计划号*/
    @JsonProperty("planSerialNO")
    private String planSerialNo;
    /**缴费人*/
    private String payer;
    /**支付申请号*/
    private String payApplyNo;
    /**支付方式*/
    private String payMethod;
    /**结算币种*/
    private String settlePayCurrency;
    /**结算支付费用*/
    private String settlePayFee;
    /**结算汇率*/
    private String settleExchangeRate;
    /**邮政ID*/
    private String postId;
    /**终端号*/
    private String terminalId;
    /**银行账户信息*/
    private String bankAccountCode;
    /**银行账户信息*/
    private String bankAccountName;
    /**银行账户信息*/
    private String accountNo;
    /**咨询号*/
    private String consultNo;
    /**交易流水号*/
    private String dealSerialno;
    /**扣款时间*/
    private String deductionTime;
}
