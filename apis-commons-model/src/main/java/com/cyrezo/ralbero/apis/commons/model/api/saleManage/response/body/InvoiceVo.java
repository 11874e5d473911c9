/*
 * Holds invoicing details for a party in a sale-management response body: taxpayer identity,
 * contact, registered address and bank settlement account, all as strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, both constructors and a builder.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class InvoiceVo {
    private String taxpayerName;            // 纳税人名称
    private String socialCreditCode;        // 社会信用代码
    private String telephone;               // 电话
    private String registrationAddress;     // 注册地址
    private String bankName;                // 银行名称
    private String account;                 // 结算账户
}
