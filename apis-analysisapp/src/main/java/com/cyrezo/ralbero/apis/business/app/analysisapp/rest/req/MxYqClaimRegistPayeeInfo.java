/*
 * Holds a claim payee's bank account and identity details; when validated, Bean Validation rejects
 * it if the account number, account name, bank name, CNAPS code, ID type or ID number is null or
 * blank, while branch, province, city and phone may be left empty.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString for every field.
 */
@Data
public class MxYqClaimRegistPayeeInfo {
    /**
     * 银行账号
     */
    @NotBlank(message = "银行账号不能为空")
    private String accountNo;
    /**
     * 收款人账户名称
     */
    @NotBlank(message = "收款人账户名称不能为空")
    private String payeeBankAccountName;
    /**
     * 银行名称
     */
    @NotBlank(message = "银行名称不能为空")
    private String payeeBankName;
    /**
     * 支行名称
     */
    private String bankBranchName;
    /**
     * 收款人所属省份
     */
    private String payeeBankPovince;
    /**
     * 收款人所属城市
     */
    private String payeeBankCity;
    /**
     * 银行联行号
     */
    @NotBlank(message = "银行联行号不能为空")
    private String payeeCnapsCode;
    /**
     * 领款人证件类型
     */
    @NotBlank(message = "领款人证件类型不能为空")
    private String payeeIdType;
    /**
     * 领款人证件号码
     */
    @NotBlank(message = "领款人证件号码不能为空")
    private String payeeIdNo;
    /**
     * 领款人手机号码
     */
    private String payeePhone;
}
