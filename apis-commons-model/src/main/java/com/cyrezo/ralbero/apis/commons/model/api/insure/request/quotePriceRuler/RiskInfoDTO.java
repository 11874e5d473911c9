package com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * insuredCount is held as text, so its greater-than-zero integer rule holds only if the value is
 * parsed and checked. Fields left unset by the builder stay null.
 */
@Data
@Builder
@AllArgsConstructor
public class RiskInfoDTO {

    private HashMap extendMap;

    /**
     * 承保类型
     * 1-雇主责任险
     * */
    private String underwritingType;
    /**
     * 室内外
     * 0:室内
     * 1:室外
     * 2:室内和室外
     */
    private String indoorAndOutdoorFlag;

    /**
     * 场馆类型
     * 游泳场馆:
     * 游泳池
     * 游泳馆(/健身房/俱乐部的泳池区)
     * 温泉/冲浪
     * 水上游乐设施
     */
    private String venuesType;

    /**
     * 投保人数 大于0的整数
     */
    private String insuredCount;



    /**
     * 活动类型
     * 0:游泳体验(一次性可自由进出)
     * 1:戏水活动
     * 2:常规泳池(院内无楼层结构)
     * 3:婚宴泳池 (若不涉及跑酷活动,则类型默认2)
     * 4:儿童戏水乐园
     * 5:儿童戏水乐园+拓展训练
     * 6:(水上)拓展训练
     * 7:潜水
     * 8:冲浪
     * 9:蹦床服务
     * 12:跑酷
     */
    private String activityType;

    /**
     * 泳池类型
     */
    private String poolType;


    /**
     * 占地面积(平方米)
     */
    private BigDecimal siteArea;


    /**
     * 水深(米)
     */
    private BigDecimal poolDepth;


    /**
     * 水域总面积(平方米)
     */
    private BigDecimal poolArea;


    /**
     * 覆盖天数
     */
    private Integer coveredDays;

    /**
     * 地区类型
     */
    private String regionType;

    private String container;

}
