/*
 * One bill, holding an amount breakdown in BigDecimal, nested fee and detail lists, a bill date
 * and identifying strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.Data;

@Data
public class DflossPersBillInfoDTO {

    private String currency;

    /**
     * paymentRatio is a String while payRate below is a BigDecimal; they are independent
     * properties, and no conversion between them happens here.
     */
    private String paymentRatio;

    private BigDecimal payRate;

    private BigDecimal sumBillAmount;

    private BigDecimal accountPayAmount;

    private BigDecimal ownPay;

    private BigDecimal ownExpense;

    private BigDecimal socialInsPay;

    private BigDecimal extraPay;

    private BigDecimal thirdPartyPay;

    private BigDecimal unReasonableFee;

    /**
     * Both nested lists stay null until set, so callers that iterate them must check for null
     * first.
     */
    private List<DflossPersBillFeeInfoDTO> dflossPersBillFeeInfo;

    private List<DflossPersBillDetailInfoDTO> dflossPersBillDetailInfo;

    private Date billDate;

    private String nationFlag;

    private String billNo;
}
