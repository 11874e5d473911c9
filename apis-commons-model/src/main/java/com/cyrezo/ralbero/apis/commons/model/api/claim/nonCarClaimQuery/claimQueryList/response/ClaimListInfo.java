/*
 * Holds one claim record of a non-car claim list query response as plain fields, with Lombok
 * generating accessors, equals/hashCode, toString, a builder and both constructors. Dates, amounts
 * and nested lists are carried as given, and nothing here checks or converts them.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.AppliInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.CollectInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.PayPersonInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.PlanInfo;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response.UnderWriteInfo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;
import java.util.List;

/**
 * The all-args constructor takes every field in declaration order, so adding or moving a field
 * changes its parameter list for all callers.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ClaimListInfo {

    private String policyNo;

    private String registNo;

    private String damageResult;

    private String claimNo;

    private String linkerName;

    private String reportorPhone;

    private Date damageTime;

    private String damageCode;

    private String damageAddress;

    private Date reportDate;

    private Date consultationTime;

    private String reportType;

    private String linkerPhone;

    private String status;

    private String reportChannel;

    private String trackingNumber;

    private String accidentdescription;

    private String actualFlightNo;

    private Double reportedLoss;

    private String afrCode;

    private Date afrtime;

    private Date startDate;

    private Date enddate;

    /**
     * DisposeInfo and InSureUser come from this package, while the other nested element types are
     * imported from the claim detail response package.
     */
    private List<DisposeInfo> disposeInfoList;

    private List<String> plancode;

    private String collectStatus;

    private String premiumStatus;

    private List<InSureUser> insuredUser;

    private String riskCode;

    private List<String> goodName;

    private List<String> goodCode;

    private Double sumRealPayCny;

    private Date claimTime;

    private CollectInfo collectInfo;

    private Date endCaseTime;

    private Date underwriteDate;

    private List<PlanInfo> planInfo;

    /**
     * Fastjson reads and writes this field under the key "cancelORejectTime" rather than under the
     * field name.
     */
    @JSONField(name = "cancelORejectTime")
    private Date canceloRejectTime;

    private List<PayPersonInfo> payPersonInfoList;

    private String riskFlag;

    private String riskMessage;

    private List<UnderWriteInfo> underWriteInfoList;

    /**
     * Starts as "0" for objects made with the no-args constructor.
     */
    private String payStatus = "0";

    private String serviceNo;

    private String reason;

    private List<AppliInfo> appliInfoList;
}
