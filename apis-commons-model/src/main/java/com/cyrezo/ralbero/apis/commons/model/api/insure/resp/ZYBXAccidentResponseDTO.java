/*
 * Holds the result fields of an accident-insurance underwriting check as plain Strings. Lombok
 * generates accessors, equals, hashCode and toString over all fields, so two instances are equal
 * only when every field matches.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 意外险核保响应信息
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ZYBXAccidentResponseDTO {

    /**
     * 累计索赔的全责多方事故次数
     */
    private String multiCompany;

    /**
     * 是否存在两年内理赔的重大疾病
     */
    private String majorDiseasePayment;

    /**
     * 伤残等级
     */
    private String disability;

    /**
     * 密集投保索赔记录
     */
    private String dense;

    /**
     * This amount is kept as text, and any numeric parsing is left to the caller.
     */
    private String accumulativeMoney;

    private String driveAccAccumulativeMoney;

    /**
     * 驾驶人负全责多车事故中的累计事故次数
     */
    private String driveDutyMultiCompany;

    /**
     * 是否存在两年内理赔的特定疾病
     */
    private String specDiseasePayment;


    /**
     * Travels with tagDate and displayPage, and no paging logic lives in this class.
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
