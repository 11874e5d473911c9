/*
 * Main claim section of a third-party claim registration: identifiers, BigDecimal amounts,
 * java.util.Date times and the reporter's name, phone and remark, with Lombok accessors only.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class ThirdpClaimRegistClaimMain {

    private String claimApplyId;

    private String requestType;

    private String channelPolicyNo;

    private String proposalOrder;

    /**
     * applyClaimAmount, lossAmount and claimAmount are BigDecimal here, while
     * ThirdpClaimRegistPayee keeps its claimAmount and lossAmount as String.
     */
    private BigDecimal applyClaimAmount;

    private Date claimTime;

    private Date registTime;

    private String registType;

    private Date damageTime;

    private String lossType;

    private BigDecimal lossAmount;

    private String caseDescription;

    private String auditStatus;

    private BigDecimal claimAmount;

    private Date channelClaimApplyTime;

    private Date channelClaimCreateTime;

    private String channelOrder;

    private String damageAddress;

    private String channelCode;

    private Date policyEffectiveTime;

    private String registName;

    private String registPhone;

    private String registRemark;
}
