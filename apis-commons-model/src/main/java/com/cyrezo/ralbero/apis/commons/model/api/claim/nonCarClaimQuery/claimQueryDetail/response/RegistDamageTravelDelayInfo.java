/*
 * Carries one flight-delay non-car claim detail from the claim query, comparing planned and actual
 * flight, airports and times with the passenger's ticket and identity. Lombok generates the
 * builder, all-args constructor, accessors, equals, hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
  * @desc 理赔查询-监控-旅行不正常手工录入-非车险状态查询-查询详情（该对象为航班延误非车险业务返回格式）
  * (该对象为航班延误非车险接口转换数据格式)
  */
@Builder
@Data
@AllArgsConstructor
@ToString
public class RegistDamageTravelDelayInfo {

    /**
     * Flags and status are plain strings; nothing here limits their values.
     */
    private String flightCancelFlag;//航班取消标识
    private String flightChangeFlag;// 航班变更标识
    private String planFlightNo;//计划航班
    private String planDepartureAirport;//计划起飞机场
    private String planArrivalAirport;//计划到达机场
    /**
     * Getters return these Date objects as they are held.
     */
    private Date planDepartureTime;//计划起飞时间
    private Date planArrivalTime;//计划到达时间
    private String actualFlightNo;//实际航班
    private String actualDepartureAirport;//实际起飞机场
    private String actualArrivalAirport;//实际到达机场
    private Date actualDepartureTime;//实际起飞时间
    private Date actualArrivalTime;//实际到达时间
    private String identifyType;//证件类型
    /**
     * The generated toString prints every field, this number and the passenger name included.
     */
    private String identifyNo;//证件号码
    private String ticketNo;//机票号
    private String passengerName;//乘机人姓名
    private String ticketStatus;//机票状态

}
