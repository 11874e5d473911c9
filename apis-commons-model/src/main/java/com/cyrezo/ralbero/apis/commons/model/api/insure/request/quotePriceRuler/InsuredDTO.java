/*
 * Carries one insured person's details for a price-quote rule request. There is no no-argument
 * constructor, so instances come from the builder or the nine-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * Unset builder fields stay null. Equality covers all nine fields, and BigDecimal equality counts
 * scale, so 1.0 and 1.00 differ.
 */
@AllArgsConstructor
@EqualsAndHashCode
@Data
@Builder
@ToString
public class InsuredDTO {
    /*被保人code*/
    private String insuredCode;
    /*被保人姓名*/
    private String insuredName;
    /*被保人职业*/
    private String insuredOccupation;
    /*被保人年龄*/
    private Integer insuredAge;
    /*被保人性别*/
    private String insuredSex;
    /**是否投保标志*/
    private String isInsuranceFlag;
    /**身份证号*/
    private String identifyNumber;
    /**价格测算节点险种字段*/
    private String containsExpensiveFlag;
    /**公费医疗补充险 扣除医院自付（大病统筹起付线）*/
    private BigDecimal deductibleHospital;
}
