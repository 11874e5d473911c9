/*
 * Policy main record with many scalar fields covering dates, premium and discount totals, handler,
 * organisation, payment, underwriting and refund data, plus nested pay info and an image list.
 * Lombok supplies the builder, both constructors and the accessors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Every field is a reference type, so any field not set through the builder or a setter is null.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MainDTO {

    private String proposalNo;

    private Date startDate;

    /**
     * For a field named jFeeFlag, Lombok generates getJFeeFlag and setJFeeFlag, capitalising only
     * the first letter.
     */
    private String jFeeFlag;

    private String policyStatus;

    private String riskCode;

    private String underWritingArea;

    /**
     * sumPremium, totalDiscount, sumDisCount and sumAmount are Double while chgPemium is a
     * BigDecimal, so combining them needs an explicit conversion.
     */
    private Double sumPremium;

    private String handlerCode;

    private String renewalFlag;

    private String handlerLoc;

    private String orderNo;

    private String mainPolicyNo;

    private String giftWay;

    private Date giveStartTime;

    private Date giveEndTime;

    private String riskName;

    private String policyType;

    private Integer sumQuantity;

    /**
     * businessAttrubute and businessAttribute are two independent properties with their own
     * accessors, and a value set on one is not visible through the other.
     */
    private String businessAttrubute;

    private String businessAttribute;

    private String nationFlag;

    private String argueSolution;

    private String handlerName;

    private String centerCode;

    private String centerName;

    private String businessNature;

    private String calcType;

    private String isSupportFamily;

    private Date inputDate;

    private String renewalPolicyNo;

    /**
     * The start and end times are split into Integer hour, minute and second fields, kept apart
     * from startDate and endDate and from the startDateStr and endDateStr strings; this type never
     * reconciles them.
     */
    private Integer startHour;

    private Integer endHour;

    private String judicalScope;

    private String currency;

    private Double totalDiscount;

    private Double sumDisCount;

    private String operateCode;

    private String operateName;

    private String comCode;

    private String makeCom;

    private String systemSource;

    private String businessNature2;

    private String stepFlag;

    private String giftType;

    private String marineType;

    private String classCode;

    private String alipayFlag;

    private String paymentType;

    private String planPayType;

    private String largeBusiRisk;

    private Date endDate;

    private String outRemark;

    private String inRemark;

    private Integer insuredTypeFlag;

    private String startDateStr;

    private String endDateStr;

    private Integer payTimes;

    private String policyNo;

    private String outPaymentType;

    private String accountCode;

    private PayInfoDTO payInfo;

    private Integer reapplyFlag;

    private Date validDate;

    private String changeDesc;

    private Integer installmentNumber;

    private String jdUserVerifyFlag;

    private String field10;

    private String turnInsureType;

    private Integer startMinute;

    private Integer startSecond;

    private Integer endMinute;

    private Integer endSecond;

    private String underWriteEndDate;

    private String premiumCalType;

    private String settlementFlag;

    private String refundStatus;

    private String refundMessage;

    private String issueUserjFeeFlag;

    private String underWriteFlag;

    private String underWriteOpinion;

    private String claimFlag;

    private Double sumAmount;

    private String policyRef;

    private String issueFlag;

    private List<ImgMetaDTO> imageList;

    private String manual;

    private BigDecimal chgPemium;

    private String opusDate;

    private String allowRetreat;
}
