/*
 * Holds one tier of a quote-pricing request: its sequence, code, name, payment type, head count,
 * vehicle details and clause list, with accessors, equality and a builder generated by Lombok.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * With an explicit all-arguments constructor present, Lombok generates no no-argument constructor,
 * so instances come from the builder or that constructor.
 */
@Data
@Builder
@AllArgsConstructor
public class RationDTO {

    /**
     * 档次序号
     */
    private Integer rationSeq;

    /**
     * 档次代码
     */
    private String rationCode;

    /**
     * 档次类型
     */
    private String rationName;

    /**
     * 支付方式
     */
    private String paymentType;

    /**
     * 档次人数
     */
    private Integer rationCount;

    /**
     * 车辆类型
     */
    private String carType;

    /**
     * 核定载客
     */
    private String numberOfSeat;

    /**
     * 条款列表(至少一条)
     */
    private List<ClauseKindDTO> clauseKindList;


}
