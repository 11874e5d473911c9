/*
 * Holds an invoice request for a litigation policy and declares Bean Validation rules on its
 * fields. The policy, buyer and contact fields are checked in the Default group. The taxpayer and
 * bank fields belong only to the LitigationInvoiceCompanyCheck group, so they are enforced only
 * when a validator is asked for that group as well.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import com.cyrezo.ralbero.apis.commons.validate.insure.LitigationInvoiceCompanyCheck;

import java.io.Serializable;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LitigationInvoiceDTO implements Serializable {

    @NotBlank(message = "发票类型不能为空")
    private String invoiceType;

    @NotBlank(message = "保单号不能为空")
    private String policyNo;

    @NotBlank(message = "保险公司编码不能为空")
    private String companyCode;

    @NotBlank(message = "发票抬头类型不能为空")
    private String titleType;

    @NotBlank(message = "抬头名称不能为空")
    private String titleName;

    @NotBlank(message = "证件（照）类型不能为空")
    private String identifyType;

    @NotBlank(message = "证件（照）号码不能为空")
    private String identifyNumber;

    @NotBlank(message = "企业的纳税人名称不能为空", groups = LitigationInvoiceCompanyCheck.class)
    private String taxPayerName;

    @NotBlank(message = "企业的纳税人识别号不能为空", groups = LitigationInvoiceCompanyCheck.class)
    private String taxPayerId;

    @NotBlank(message = "企业的纳税人地址不能为空", groups = LitigationInvoiceCompanyCheck.class)
    private String taxPayerAddress;

    @NotBlank(message = "企业的纳税人电话不能为空", groups = LitigationInvoiceCompanyCheck.class)
    private String taxPayerPhone;

    @NotBlank(message = "企业的开户银行名称不能为空", groups = LitigationInvoiceCompanyCheck.class)
    private String bankName;

    @NotBlank(message = "企业的开户银行名称不能为空", groups = LitigationInvoiceCompanyCheck.class)
    private String bankAccount;

    @Email(message = "邮箱格式有误")
    private String linkerEmail;

    @NotBlank(message = "联系人电话不能为空")
    private String linkerPhone;

    @NotBlank(message = "发票寄送地址不能为空")
    private String linkerAddress;

    @NotBlank(message = "联系人姓名不能为空")
    private String linkerName;
}
