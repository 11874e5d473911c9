package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Instances come only from the builder or the all-args constructor, since there is no no-args
 * constructor. That constructor takes every field in declaration order, so moving or adding a
 * field changes its signature for any positional caller.
 */
@Builder
@Data
@AllArgsConstructor
public class DflossPersBillDetailInfoDTO {


    /**
     * 费用明细分类代码
     没有明细时传空
     */
    private String medicineType;
    /**
     * 费用项目名称
     */
    private String medicineName;
    /**
     * 费用项目金额
     */
    private BigDecimal medicineFee;
    /**
     * 调整后的费用项目金额
     */
    private BigDecimal medicineFeeCorrect;
    /**
     * 费用项目分级
     1（甲类）
     2（乙类）
     3（丙类）
     其他情况传
     */
    private String medicineClass;
    /**
     * 自负比例
     医保传性:
     甲、乙、丙类传自负比例
     非社保传: 传-1表示无条款规定
     */
    private Integer ownPayRate;
    /**
     * 自负金额
     ( 免赔额之前部分 )
     */
    private BigDecimal ownPay;
    /**
     * 调整后的自负金额
     */
    private BigDecimal ownPayCorrect;
    /**
     * 规格
     */
    private String spec;
    /**
     * 剂型
     */
    private String form;
    /**
     * 单位
     */
    private String unit;
    /**
     * 数量
     */
    private String quantity;
    /**
     * 单价
     */
    private BigDecimal unitprice;
    /**
     * 备注
     */
    private String remark;

    /**
     * 个人自负
     */
    private BigDecimal ownExpense;

}
