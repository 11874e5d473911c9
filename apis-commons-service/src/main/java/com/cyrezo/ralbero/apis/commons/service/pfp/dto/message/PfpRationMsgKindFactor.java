/*
 * Carries one rate-factor row for a ration product's kind and clause as a message object. It holds
 * factor codes, bounds and rates, plus amount, day, population and premium settings. There is no
 * logic here, so min/max pairs such as gdMinAmount and gdMaxAmount are not checked against each
 * other. Factor bounds and rates are Strings, while money values are BigDecimal. The int and long
 * fields read 0 when unset, never null.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PfpRationMsgKindFactor {

    /**
     * 险别代码
     */
    private String clauseCode;

    /**
     * 险别名称
     */
    private String clauseName;

    /**
     * 创建人
     */
    private String createBy;

    /**
     * 费率因子
     */
    private String factorCode;

    /**
     * 费率因子上限
     */
    private String factorLimitsMax;

    /**
     * 费率因子下限
     */
    private String factorLimitsMin;

    /**
     * 费率因子名称
     */
    private String factorName;

    /**
     * 费率因子费率最大值
     */
    private String factorRateMax;

    /**
     * 费率因子费率最小值
     */
    private String factorRateMin;

    /**
     * 费率因子选项
     */
    private String factorTextValue;

    /**
     * 费率因子类型
     */
    private String factorType;

    /**
     * 基准保费
     */
    private BigDecimal gdBasePremium;

    /**
     * 被保险人类型
     */
    private String gdInsuredType;

    /**
     * Stored as a free String like isDeleted and validStatus; this class accepts any value,
     * including null.
     */
    private String gdIsInsuranceFlag;

    private String gdIsXiz;

    private String gdItemType;

    /**
     * 保额百分比上限
     */
    private String gdMaxAmountRate;

    /**
     * 保额百分比下限
     */
    private String gdMinAmountRate;

    /**
     * 保费配置
     */
    private String gdPremiumConfig;

    /**
     * 性别
     */
    private String gdSex;

    /**
     * Plain String with no format check here; null stays null.
     */
    private String gdSku;

    /**
     * 运输方式
     */
    private String gdTranSoprtType;

    /**
     * 创建时间
     */
    private long gmtCreate;

    /**
     * 修改时间
     */
    private long gmtModified;

    /**
     * 主键ID
     */
    private int id;

    /**
     * 删除标识
     */
    private String isDeleted;

    /**
     * 险种代码
     */
    private String kindCode;

    /**
     * 险种名称
     */
    private String kindName;

    /**
     * 修改人
     */
    private String modifiedBy;

    /**
     * 产品编码
     */
    private String rationCode;

    /**
     * 版本号
     */
    private int rationVersion;

    /**
     * 备注
     */
    private String remark;

    /**
     * 有效状态
     */
    private String validStatus;

    /**
     * 起始天数
     */
    private int gdStartDay;

    /**
     * 截止天数
     */
    private int gdEndDay;

    /**
     * 最小保额
     */
    private BigDecimal gdMinAmount;

    /**
     * 最大保额
     */
    private BigDecimal gdMaxAmount;

    /**
     * 单次限额
     */
    private BigDecimal gdSingleLimit;

    /**
     * 累计限额
     */
    private BigDecimal gdLjLimit;

    /**
     * 最小人数
     */
    private int gdMinPopulation;

    /**
     * 最大人数
     */
    private int gdMaxPopulation;
}
