/*
 * Carries one insurance or service-plan record as a flat set of fields for an analysis request,
 * with no logic of its own. Lombok generates the getters, setters, equals, hashCode, toString, a
 * builder and both constructors. Fastjson maps the fields to and from JSON, and the field
 * annotations only set date formats. Any field left unset stays null, including the numeric
 * wrappers and the collections.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The no-argument constructor gives fastjson an empty instance that it fills through the setters.
 * The builder relies on the all-arguments constructor, so removing either annotation breaks one of
 * the two ways of creating this object.
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
public class InsureInfo {

    private String taskState;

    private String pk;

    private String mainGsOrderId;

    private String serviceGsOrderId;

    private String mainGsSku;

    private String serviceGsSku;

    private String category;

    private String brand;

    private String model;

    /**
     * Read and written as fourteen digits with no separators, from the year first down to the
     * seconds. The same pattern is repeated on every date field below.
     */
    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime insuredTime;

    private String screenSize;

    private BigDecimal insuredAmount;

    private BigDecimal serviceGsPrice;

    private BigDecimal premium;

    private String imei;

    /**
     * Unlike its neighbours, this field is a java.util.Date rather than a LocalDateTime, so it
     * holds an instant and must be converted before it can be compared with the other dates.
     */
    @JSONField(format = "yyyyMMddHHmmss")
    private Date orderDate;

    private String planCode;

    private String planName;

    /**
     * A Long wrapper, unlike the period fields below, which are strings. It is null when absent,
     * so unboxing it to a primitive long throws a NullPointerException.
     */
    private Long insPeriodDay;

    private String accidentBlamePeriodDay;

    private String extBlamePeriodDay;

    private String comExtBlamePeriodDay;

    private String partsExtBlamePeriodDay;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime effeStartDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime effeEndDate;

    private String jdPin;

    private String province;

    private String city;

    private String subCity;

    private String holderName;

    private String holderCertNo;

    private String insuredName;

    private String insuredCertNo;

    private String identifyType;

    private String gender;

    private String birthday;

    private String socialSecurityType;

    private String relaType;

    private String quaPeriod;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime quaStartDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime quaEndDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime deliverDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime serviceSaleDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime serviceCompleteDate;

    private String comQuaPeriod;

    private String partsQuaPeriod;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime comQuaStartDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime comQuaEndDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime partsQuaStartDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime partsQuaEndDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime comExtStartDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime comExtEndDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime partsExtStartDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime partsExtEndDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime extStartDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime extEndDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime accidentBlameStartDate;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime accidentBlameEndDate;

    /**
     * Free-form string pairs that are null unless set. The getter hands back the stored map
     * itself, so changes made through it alter this record.
     */
    private Map<String, String> extInfo;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime serviceGsReturnDate;

    private String returnCode;

    private String serviceOneClassCode;

    private String serviceOneClassName;

    private String serviceTwoClassCode;

    private String serviceTwoClassName;

    private String serviceName;

    /**
     * Wrapper counts like this one and mainGsNum are null when missing, not zero.
     */
    private Integer serviceGsNum;

    private BigDecimal actualTransPrice;

    private BigDecimal settlementPrice;

    private String supplierName;

    private String supplierCode;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime mainGsReturnDate;

    private String mainGsName;

    private String mainOneClassCode;

    private String mainOneClassName;

    private String mainTwoClassCode;

    private String mainTwoClassName;

    private String mainThreeClassCode;

    private String mainThreeClassName;

    private String mainGsBrandCode;

    private Integer mainGsNum;

    private String userName;

    private String idNo;

    private String userAddr;

    private String userTel;

    private String userEmail;

    private String dataSource;

    private String payType;

    private Integer payTimes;

    private String payMethod;

    private Integer extendDays;

    private String cancelPlanNo;

    private BigDecimal surrenderPremium;

    /**
     * The three lists are held by reference and are null unless supplied. equals and hashCode walk
     * their elements, so two records compare equal only if the element types define their own
     * equality.
     */
    private List<PayPlanInfo> payPlanInfos;

    @JSONField(format = "yyyyMMddHHmmss")
    private LocalDateTime channelBusinessDate;

    private String itemkindFlag;

    private List<ItemKind> itemKinds;

    private List<Medicine> medicineList;

}
