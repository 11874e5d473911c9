package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 交强信息
 */
@AllArgsConstructor
@ToString
@Data
@Builder
public class ItemTrafficDTO {
    /**
     * 序号
     */
    private Integer serialNo;
    /**
     * 投保数
     */
    private Integer insuredCount;
    /**
     * 车牌号
     */
    private String licenseNo;
    /**
     * 车架号
     */
    private String frameNo;
    /**
     * 使用性质描述
     */
    private String useNatureShow;
    /**
     * 车辆编号
     */
    private Integer itemNo;
    /**
     * 发动机号
     */
    private String engineNo;
    /**
     * 座位
     */
    private Integer seatNo;
    /**
     * 车辆型号
     */
    private String vehicleType;
    /**
     * 份数
     */
    private Integer rationCount;
    /**
     * 保险起期
     */
    private Date startDate;
    /**
     * 保险止期
     */
    private Date endDate;
    /**
     * 交强保费总额
     */
    private BigDecimal sumPremium;
    /**
     * 核定座位数
     */
    private Integer approvedSeats;
}
