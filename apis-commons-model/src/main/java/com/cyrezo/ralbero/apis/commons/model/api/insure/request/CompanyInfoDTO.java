/*
 * Carries a company's registration, tax, VAT invoicing, licence validity and verification details,
 * plus image metadata, as a data object whose builder, all-arguments constructor and accessors
 * Lombok generates.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
@AllArgsConstructor
@Builder
public class CompanyInfoDTO {

    private String companyName;

    private String regNumber;

    private String vatNumber;

    private String socialSecurityNo;

    private String partnerRef;

    private String industryClassification;

    private String invoiceType;

    private String vatType;

    private String vatBankName;

    private String vatBankAccount;

    private String vatContactNo;

    private String vatAddress;

    /**
     * Fastjson reads and writes this under the key needEInvoice with a capital E, while the Java
     * property stays needEinvoice.
     */
    @JSONField(name = "needEInvoice")
    private String needEinvoice;

    private Date licenceStartDate;

    private Date licenceEndDate;

    private String verifyStatus;

    private String verifyMsg;

    private List<ImgMetaDTO> imageList;

}
