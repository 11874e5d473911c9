/*
 * Carries one policy or endorsement record for litigation off-line policy messages: policy and
 * endorsement identifiers, validity and underwriting dates, applicant, insured, agent and sales
 * details, co-insurance data and monetary totals. Lombok generates all accessors, equals,
 * hashCode, toString and both constructors, so the class holds state only and has no logic of its
 * own.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The all-arguments constructor takes its parameters in field declaration order, so inserting,
 * removing or reordering fields changes that constructor's signature for every positional caller.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class LitigationOffLinePolicyMsgDTO {

    private String certiNo;//保单对应的影像号
    private String policyNo;
    private String endorseNo;
    private String riskCode;
    private String productCode;
    private String planCode;
    private String shareHolderFlag;
    private Date startDate;
    private Date endDate;
    private Date inputDate;
    private Date underWriteEndDate;
    private Date signDate;
    private String appliCode;
    private String appliName;
    private String insuredCode;
    private String insuredName;
    private String branchCode;
    private String userCode;
    private String agentName;

    private String agentCode;//业务员号码

    private String agentType;
    private String agreementCode;
    private String underWriteCode;
    private String operatorCode;
    private String reinsFlag;
    /**
     * The generated equals compares BigDecimal fields with BigDecimal.equals, which also checks
     * scale, so a rate of 1.0 and one of 1.00 make two otherwise equal objects unequal.
     */
    private BigDecimal cnyExchRate; //汇率
    private String ifRenewal;
    private BigDecimal discountRate;
    private BigDecimal sumDiscount;
    private BigDecimal sumAmount;
    private BigDecimal sumPremium;
    private BigDecimal sumGrossPremium;
    private BigDecimal sumGrosspremiumNt;
    private String currency;
    private String endorType;
    private Date endorDate;
    private Date validDate;
    private String coinsInd;
    private String coinsCode;
    private String coinsName;
    private BigDecimal coinsrate ;
    private String bdCode;//销售人代码
    private String bdName;//销售姓名
    private String bdMobile;//销售人手机号
    private String bdTeamCode;//销售团队代码
    private String bdTeamName;//销售团队名称
    private String bdProfitCode;//利润中心代码
    private String bdProfitName;//利润中心名称
    private String teamPolicyNo;
    private String endorseSeqNo;
    private String codInd;
    private String subPolicyNo;
    private String poaFlag;
    private String poaSerialNo;
    private String t0Code;
    private String t1Code;
    private String vatRate;
    private String groupNo;
    private Integer teamPolicyFlag;
    private String relateCode;
    private String relateName;
    private String relateFlag;
    private String companyCode;
    private String subAgentType;
    private String receivAbleCurrency;

    private String businessAttribute;//业务属性

    private String planName;
    private String planGroupCode;
    private String planGroupName;
    private String issueAccountCode;//发单人代码
    private String issueAccountName;//发单人名称

    /**
     * These primitive int fields default to 0 and can never be null, so an unset value cannot be
     * told apart from a real zero, unlike the Integer teamPolicyFlag above.
     */
    private int freeDutyFlag;//免责标的个数
    private int insureCount;//缴费次数
    private String isOfflineBusiness;
    private int giveFlag;
    private String giveMainPolicy;
    private String giveType;
    private String giveWay;
}
