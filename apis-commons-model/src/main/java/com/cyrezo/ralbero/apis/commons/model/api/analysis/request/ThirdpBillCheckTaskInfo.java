package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Check times are yyyyMMddHHmmss strings, not dates; equals compares sumAmount with
 * BigDecimal.equals, so 1.0 and 1.00 differ.
 */
@Data
@AllArgsConstructor
@Builder
public class ThirdpBillCheckTaskInfo {
    //账单类型（1 件单 2 年单）
    private String productItemType;
    //业务编码
    private String businessType;
    //是否对账 Y（是）N（否）
    private String isCheckPremium;
    //业务组编码   XSOF001
    private String makeCode;
    //对账起始时间  yyyyMMddHHmmss
    private String checkBeginTime;
    //对账截止时间  yyyyMMddHHmmss
    private String checkEndTime;
    //	总笔数
    private Integer sumCount;
    //	总金额
    private BigDecimal sumAmount;
    //	备注
    private String remark;

}
