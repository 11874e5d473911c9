/*
 * Holds a main-policy endorsement response as plain fields with no logic of its own. Lombok
 * generates accessors, equals, hashCode, toString, both constructors and a builder from the field
 * list, so adding, removing or reordering fields changes the all-args constructor signature. The
 * class is Serializable and reuses the plan, payee, expand and pay-plan types from the request
 * package.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ExpandDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanEndorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 *  主险-批改-响应
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MainEndorResponseDTO implements Serializable {
    private String policyNo;
    private String applyNo;
    private String endorseNo;
    private String endorseType;
    private String subEndorType;
    private String needRefund;
    private String cancelType;
    private String underwriteFlag;
    private String currency;
    /**
     * Monetary amounts here are Double, while payPremium further down is BigDecimal.
     */
    private Double refundPremium;
    private Double installRefundPremium;
    private Double sumAmount;
    private Double sumPremium;
    private Double respondPrice;
    private Double chgSumAmount;
    private Double chgSumPremium;
    private String endorseText;
    /**
     * This is an array rather than a List. The generated getter and setter pass the same array
     * reference, and the generated equals compares it with Arrays.deepEquals.
     */
    private ExpandDTO[] expands;
    private String	orderId	;
    private String	riskCode;
    private String	riskName;
    private Date	issueDate	;
    private Date	startDate	;
    private Date	endDate	;
    private String	appliName	;
    private String	identifyNumber;
    private String	insuredType;
    private String	identifyType;
    private List<PlanDTO> planList;
    private String	installmentFlag;
    private Date	validDate	;
    private Integer	validHour	;
    private Date endorseDate	;
    private Integer endorseTimes	;
    private String operatorCode	;
    private PayeeDTO	payee;
    private String	groupPlanName;
    private String	policyStatus;
    private String	lopProdType;
    private List<InsuredPremiumDTO> insuredPremiumList	;
    private String	mobile;
    /**
     * These are text forms of the dates above, stored separately; nothing in this class keeps them
     * in step with startDate, endDate or validDate.
     */
    private String	startDateStr;
    private String	endDateStr;
    private String	validDateStr;
    private String paymentFlag;
    private Double actualRefPremium;
    private String	underWriteOpinion;
    private List<PayPlanEndorDTO> payPlan;
    private String	endorseApplyName	;
    private Date payDate;
    private BigDecimal payPremium;
    private String	payMethod;	
    private String	payMan	;
    private String	comCode	;
}
