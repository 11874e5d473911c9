/*
 * Holds invoice details plus optional mailing details, with Lombok generating accessors, equality,
 * toString and a builder; only the all-args constructor exists, so there is no no-argument
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 
 * 描述: 发票信息
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
public class InvoiceInfoDTO {

    /**
     * @Description: 客户类型
     */

    private String customerType;

    /**
     * Free-form string; no set of allowed values is enforced here.
     */
    private String invoiceType;

    /**
     * @Description: 普票金额
     */

    private Double invoiceAmount;

    /**
     * @Description: 发票抬头类型
     */
    private String invoiceHeadType;

    private String invoiceHead;

    /**
     * Kept as text so identifiers with leading zeros or letters survive unchanged.
     */
    private String invoiceTaxpayerId;

    private String invoiceAddress;

    private String invoicePhone;

    private String invoiceBankName;

    private String invoiceBankAccount;

    private String mobilePhone;

    private String email;

    /**
     * 是否邮寄
     */
    @Setter
    private String reqMail;

    /**
     * 邮寄地址
     */
    @Setter
    private String mailAddress;

    /**
     * 邮寄联系人
     */
    @Setter
    private String  mailContact;

    /**
     * 联系人电话
     */
    @Setter
    private String mailTelephone;
}
