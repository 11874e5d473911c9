/*
 * Carries a sale-management response's finance and settlement details as String fields, so dates,
 * rates and day counts stay unparsed text with no validation or defaults here.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode, toString, a builder and both constructors; the
 * all-args constructor takes fields in declaration order, so reordering fields changes its
 * parameter order.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FinanceVo {

    /**
     * 账户名称
     */
    private String accountName;
    /**
     * 银行账号
     */
    private String accountNo;
    /**
     * 税率
     */
    private String taxRate;
    /**
     * 开票类型
     */
    private String invoiceType;
    /**
     * 联系电话
     */
    private String telephone;
    /**
     * Three separate bank fields with no check linking them to one another.
     */
    private String bankPlace;
    private String bankCodeNo;
    private String bankCode;
    /**
     * 其他备注
     */
    private String remarks;
    /**
     * 代缴方式
     */
    private String paymentType;
    /**
     * 结算开始日期
     */
    private String settlementStartDate;
    /**
     * 结算周期
     */
    private String settlementCycleDays;
    /**
     * 注册地址
     */
    private String registrationAddress;
    /**
     * 费用标志
     */
    private String feeFlag;
    /**
     * 应收账款
     */
    private String receivablesAccount;
    /**
     * Like every field here, stays null unless set through the builder, a setter or the all-args
     * constructor.
     */
    private String correctSumFlag;
}
