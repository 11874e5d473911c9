package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * 准许退款-出参vo
 */
@Data
@AllArgsConstructor
@Builder
public class RefundPayInfoVo implements Serializable {

    /**
     * 支付号
     */
    private String payNo;

    /**
     * 保全批单号
     */
    private String endorseSeqNo;

    /**
     * 财务流水号
     */
    private String totalSerialNo;

    /**
     * 支付方式:2-银行卡转账
     */
    private String payWay;

    /**
     * 财务支付申请号
     */
    private String payApplyNo;

    /**
     * 银行账号
     */
    private String bankAccountNo;

    /**
     * 银行账号名称
     */
    private String bankAccountName;

    /**
     * 收款人姓名
     */
    private String payeeName;

    /**
     * 银行代码
     */
    private String bankCode;

    /**
     * 付款类型:0 :退保付退款
     */
    private String paymentType;

    /**
     * 备注（收付费等具体原因）
     */
    private String remark;
}
