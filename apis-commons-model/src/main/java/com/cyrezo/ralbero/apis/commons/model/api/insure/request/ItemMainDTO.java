/*
 * Serializable data holder for one insured item in an insure request, pairing scalar item, risk,
 * plan and product fields with lists of detail records. Lombok generates the accessors, equals,
 * hashCode, toString, a builder and an all-arguments constructor, and no no-argument constructor
 * is declared.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * ItemMainDTO：Item节点主从表结构
 */
@Data
@Builder
@AllArgsConstructor
public class ItemMainDTO implements Serializable {

    //标的序号
    private Integer itemNo;

    /**
     * 保险标的代码
     */
    private String itemCode;

    /**
     * 保险标的名称
     */
    private String itemName;

    /**
     * 险种分类
     */
    private String riskKind;

    /**
     * 险种级别
     */
    private String riskLevel;

    /**
     * 保险计划代码
     */
    private String planCode;

    /**
     * 保险计划名称
     */
    private String planName;

    /**
     * 计划类型
     */
    private String planType;

    /**
     * 产品代码
     */
    private String goodsCode;

    /**
     * 产品名称
     */
    private String goodsName;

    /**
     * 产品版本
     */
    private Integer goodsVersion;

    /**
     * 标的数量
     */
    private Double itemDetailNumber;

    /**
     * Each detail list stays null unless set, because the builder declares no defaults. This one
     * reuses a type from the response package.
     */
    private List<InsuredIdvDTO> insuredIdvList;
    private List<ItemDynamicDTO> itemDynamic;
    private List<ItemPropertyDTO> itemProperty;
    private List<ItemEngineeringDTO> itemEngineering;
    private List<ItemCargoDTO> itemCargo;
    private List<GoodsMaterialDTO> materials;
    private List<ItemKindDTO> itemKind;
    /**
     * The counts are boxed, so an unset count is null rather than zero.
     */
    private Integer insuredCount;
    private Integer employeeCount;
    private Integer rationCount;
    private List<ItemFamilyDTO> itemFamily;
    private Double sumInsured;
    private String valueaddType;
    private String valueAddServiceFlag;

    /**
     * 责任项保费
     */
    private Double sumPremium;

    /**
     * 档次保费
     */
    private Double unitPremium;

    /**
     * 档次保额
     */
    private Double unitAmount;

    /**
     * 费率
     */
    private Double rate;

    /**
     * Same null-by-default rule as the other detail lists.
     */
    private List<ItemLiabilityDTO> itemLiability;
    private String containsTwentyFourHoursClauseFlag;
    /**
     * 险种方案下的标的是否存在多人标识
     */
    private String multCountFlag;
}
