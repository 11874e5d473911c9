package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 保单险种信息
 *
 */
@Data
@Builder
@AllArgsConstructor
public class PushPolicyRiskInfo {

    /** 起飞班次 */
    @JSONField(name = "FlightNumber")
    private String flightNumber;

    /** 返程起飞班次 */
    @JSONField(name = "ReturnFlightNumber")
    private String returnFlightNumber;

    /** 座位号 */
    private String seatNo;

    /** 起飞日期 */
    @JSONField(name = "FlightDate")
    private String flightDate;

    /** 起飞时间 */
    @JSONField(name = "FlightTime")
    private String flightTime;

    /** 抵达日期 */
    private String arriveDate;

    /** 抵达时间 */
    private String arriveTime;

    /** 返程起飞日期 */
    @JSONField(name = "ReturnFlightDate")
    private String returnFlightDate;

    /** 购买时间 */
    @JSONField(name = "BuyTime")
    private String buyTime;

    /** 起飞机场 */
    @JSONField(name = "OriginAirport")
    private String originAirport;

    /** 抵达机场 */
    @JSONField(name = "DestAirport")
    private String destAirport;

    /** 车牌号 */
    private String licenseNo;

    /** 发动机号 */
    private String engineNo;

    /** 车架号 */
    private String frameNo;

    /** 使用性质代码 */
    private String useNatureCode;

    /** 使用性质名称 */
    private String useNatureName;

    /** 座位数 */
    private Integer seatCount;

    /** 车主 */
    private String carOwner;

    /** 行程路线 */
    private String travelLine;

}
