/*
 * Carries a payee's name, bank and account details as a Lombok data object with accessors,
 * equality, a builder, and both empty and all-argument constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class PayeeDTO {
    //收款人姓名
    private String payeeName;
    //收款人联行号
    private String bankCode;
    //收款人开户行
    private String bankName;
    //收款人银行卡号
    private String account;
    //扩展字段组
    private ExpandDTO[] expands;
    //收款人身份
    private String payeeType;
    //户名
    private String acountName;
    /**
     * Separate from acountName: each has its own getter and setter, so setting one leaves the
     * other unchanged.
     */
    private String accountName;
    //银行对象类型
    private String bankObjectType;
    //共保分单标志
    private String coinsClaimInd;
    private String specialFlag;
    /**
     * Boxed Double, so it stays null when not set.
     */
    private Double actualRefPremium;
    private Double chgPlanFee;
}
