/*
 * Holds allowance claim-check results as Strings, with Lombok-generated accessors, equals,
 * hashCode and toString covering every field. It shares several field names with the accident
 * response type, but the two are unrelated classes, so their instances never compare equal.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 补贴核赔验证信息
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ZYBXAllowanceCheckDTO {

    /**
     * 当日同一公民被各分支机构核赔的索赔次数
     */
    private String abnormalCheck;

    /**
     * 当日同一公民被各分支机构判定为异常的赔案
     */
    private String abnormalPayment;

    /**
     * 是否存在两年内理赔的重大疾病
     */
    private String majorDiseasePayment;

    /**
     * 是否存在两年内理赔的慢性病
     */
    private String chronicDiseasePayment;

    /**
     * This day-based amount is held as text, and no numeric format is checked here.
     */
    private String accumulativeDayMoney;

    /**
     * 自本方案最近一次核保时点起的累计给付日数
     */
    private String accumulativePaymentDayCount;

    /**
     * 最近一年内保单项下理赔的日数
     */
    private String paymentCountOneYear;

    /**
     * 是否存在两年内理赔的特定疾病
     */
    private String specDiseasePayment;



    /**
     * Same trailing trio of fields as the accident response, each kept as a String.
     */
    private String pageQueryCode;
    /**
     * 记录最后更新标识
     */
    private String tagDate;
    /**
     * 一页展示条数
     */
    private String displayPage;

}
