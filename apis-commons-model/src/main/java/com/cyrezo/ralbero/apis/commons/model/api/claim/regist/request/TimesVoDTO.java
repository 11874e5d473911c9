/*
 * Holds a hospital stay's day counts and its admission and discharge dates for a claim
 * registration request.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode, toString, both constructors and a builder.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class TimesVoDTO {

    /** 住院天数 */
    private Integer inHospitalDays;

    /** 入院日期 */
    private Date inHospitalDate;

    /** 出院日期 */
    private Date outHospitalDate;

    /** 拒赔天数 */
    private Integer rejectDays;

}
