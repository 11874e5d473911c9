package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 支付对象信息
 */
@Data
@AllArgsConstructor
@Builder
@ToString
public class PayPersonInfo{

    /**
     * 证件类别。
     * StdCont E002
     */
    private String certifyType;

    /**
     * 证件号码
     */
    private String certifyNo;

    /**
     * 给付对象类型。
     * StdCont C017
     */
    private String payObjectKind;

    /**
     * 国籍标志。
     * StdCont C012
     */
    private String nationFlag;

    /**
     * 收款人。
     */
    private String payeeName ;

    /**
     * 收款人联系电话
     */
    private String	payeeMobile	;
    /**
     * 收款人银行账号
     */
    private String	bankCode;
    /**
     * 银行账号户名
     */
    private String bankName;
    /**
     * 银行账号
     */
    private String	bankNo;

    /**
     * 支付时间
     */
    private Date payTime;

    /**
     * 支付状态
     * StdCont C070
     */
    private String payStatus;

    /**
     * 银行网点
     */
    private String bankOutlets;
    /**
     * 银行代码
     */
    private String	bankType;

    /**
     * 账号户名
     */
    private String accountNo;

    /**
     * 币种 ： StdCont C005
     */
    private String	currency ;

    /**
     * 收款人住址
     */
    private String payeeAddress;

    /**
     * 收款银行地址
     */
    private String receivingBankAddress;

    /**
     * 国际银行唯一识别码一
     */
    private String foreignBankUniquecodeone;
    /**
     * 国际银行唯一识别码二
     */
    private String	foreignBankUniquecodetwo;
    /**
     * 银行手续费
     */
    private BigDecimal payeeFee;

    /**
     * 备注
     */
    private String remark;
    /**
     * 客户信息
     */
    private CustomerInfo customerInfo;
    /**
     *给付对象类别
     * StdCont C006
     */
    private String payObjectType;

}
