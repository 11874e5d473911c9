/*
 * Holds the claim part of a claim status sync message as JAXB-mapped fields. Lombok supplies
 * accessors, both constructors and a builder. Field access maps each field straight to its named
 * element. When marshalled alone, the bare @XmlRootElement names the root claimInfo after the
 * class.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.yaoPinBao;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@XmlRootElement
@Builder
@XmlAccessorType(XmlAccessType.FIELD)
public class ClaimInfo {
    /**
     * 理赔状态
     */
    @XmlElement(name = "ClaimStatus")
    private String claimStatus;

    /**
     * 理赔失败原因
     */
    @XmlElement(name = "FailReason",nillable = true)
    private String failReason;

    /**
     * 理赔单号
     */
    @XmlElement(name = "RegistNo")
    private String registNo;

    /**
     * 赔案损失金额
     */
    @XmlElement(name = "SumLoss")
    private BigDecimal sumLoss;

    /**
     * Like SumLoss, this is held as BigDecimal so decimal amounts pass through XML text without
     * binary rounding.
     */
    @XmlElement(name = "SumRealPay")
    private BigDecimal sumRealPay;

    /**
     * Only FailReason is marked nillable, so for it JAXB writes a null as an xsi:nil element. For
     * this and the other fields, a null value is simply left out.
     */
    @XmlElement(name = "CertiNo")
    private String certiNo;

    @XmlElement(name = "RefNo")
    private String refNo;

    @XmlElement(name = "AcctName")
    private String acctName;

    @XmlElement(name = "AcctNo")
    private String acctNo;

    @XmlElement(name = "SumPaid")
    private BigDecimal sumPaid;
}
