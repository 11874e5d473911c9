/*
 * Holds one limit entry of an insurance request. Lombok generates accessors, equals, hashCode,
 * toString, a builder and an all-fields constructor. No no-argument constructor is declared, so
 * instances come only from the builder or that constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 种类责限额类
 */
@Data
@Builder
@AllArgsConstructor
public class LimitDTO {

    private String limitType;

    private String limitCode;

    private String limitLevel;

    private String limitName;

    private String limitFlag;

    /**
     * Boxed Double, so an absent amount stays null rather than zero.
     */
    private Double limits;

    private String currency;

    private String policyNo;

    private String riskCode;

    private Integer itemNo;

    private String planCode;

    private Integer itemKindNo;

    private String remark;

    private String clauseCode;

    private String kindCode;

    private List<ExpandDTO> expands;

    private String limitsTo;

    private String limitCode1;

    private String limitName1;

    private String limitFlag1;

    private Double limits1;
}
