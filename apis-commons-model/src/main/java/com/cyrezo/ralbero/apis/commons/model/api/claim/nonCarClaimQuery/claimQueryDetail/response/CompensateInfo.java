/*
 * Holds one compensation record in a non-car claim detail query response: identifying numbers,
 * amounts, status flags, and nested details on payees, losses, charges and claim opinion. Lombok
 * generates its accessors, equality, builder and all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.LossPersonInfoDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * The all-arguments constructor takes parameters in field declaration order, so adding or
 * reordering fields changes its signature for every caller.
 */
@Data
@Builder
@AllArgsConstructor
public class CompensateInfo {

	private String compensateNo;
	private String claimNo;
	private String registNo;
	private String caseNo;
	private String policyNo;
	private String riskCode;
	private String makeCom;
	private String comCode;
	private Double times;
	private String currency;
	private String caseType;
	private String underwriteFlag;
	private String compensateType;
	/**
	 * Amounts are BigDecimal for exact decimal values, unlike times, which is a Double.
	 */
	private BigDecimal sumAmt;
	private String lcText;
	private String lastModifyUser;
	private String handlerUser;
	private String underwriteUser;
	private Date underwriteDate;
	private String insuredName;
	private String insuredCode;
	private String endCaseFlag;
	private String coinsFlag;
	private BigDecimal sumRealPay;
	private String claimStatus;
	private Date claimTime;
	private String payItem;
	private List<PayPersonInfo> payPersonInfo;
	private List<LossPropInfo> lossPropInfo;
	private List<ChargeInfo> chargeInfo;
	private List<LossDelayInfo> lossDelayInfo;
	/**
	 * Reuses the claim registration request DTO, so changes to that type also alter this response.
	 */
	private LossPersonInfoDTO lossPersonInfo;
	private LossHealthInfo lossHealthInfo;
	private LossTravelFeeInfo lossTravelFeeInfo;
	private ClaimOpinionInfo claimOpinionInfo;
}
