/*
 * Holds one coverage entry tied to an insured item in an insurance request, with its clause,
 * period, amount, rate and premium values. Lombok generates the accessors, equals, hashCode,
 * toString, a builder and the all-args constructor, and it is the only constructor. fastjson maps
 * each field by its own name, except clauseEname, which it reads and writes as "clauseEName".
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @className: ItemKindDTO
 * @description:标的险别填写对象
 */
@Data
@Builder
@AllArgsConstructor
public class ItemKindDTO {
    /** 关联标的序号 */
    private Integer itemNo;

    /**
     * Like the other number fields it is a wrapper type, so a builder call that skips it leaves
     * null rather than zero.
     */
    private Integer itemkindNo;
    /** 险条代码 */
    private String clauseCode;
    /** 险条名称 */
    private String clauseName;
    /**
     * 定损结果码
     */
    private String damageResultCode;
    /**
     * 定损结果名称
     */
    private String damageResultName;

    //部分字段的qdp与常规命名不一致补充
    @JSONField(name = "clauseEName")
    private String clauseEname;

    /** 险别类型 */
    private String kindInd;

    /** 险别代码 */
    private String kindCode;

    /**险别名称**/
    private String kindName;

    /** 险别英文名称 */
    private String kindEname;

    /** 责任起期 */
    private Date startDate;

    /** 零时起期 */
    private Integer startHour;

    /** 责任止期 */
    private Date endDate;

    /** 零时止期 */
    private Integer endHour;

    /** 币种 */
    private String currency;

    /** 单位保额 */
    private Double unitAmount;

    /** 保险金额 */
    private BigDecimal sumInsured;

    /** 计算方式 */
    private String calculateInd;

    /** 费率 */
    private BigDecimal rate;

    /** 折算方式 */
    private String shortRateFlag;

    /**
     * Stored as a Double, unlike rate and sumInsured, so it keeps floating-point rounding.
     */
    private Double shortRate;

    /** 折扣率 */
    private Double disCount;

    /** 调整率 */
    private Double adjustRate;

    /** 单位免税保费 */
    private Double unitPremium;

    /** 免税保费 */
    private Double grossPremium;

    /** 不含税保费 */
    private Double noVatGrossPremium;

    /** 税额 */
    private Double vat;

    /**
     * 总数量
     */
    private Integer unit;

    /**
     * 备注
     */
    private String remark;

    /**
     * 含税单位保费
     */
    private Double unitGrossPremium;
    /**
     * An Integer, not a boolean, so Lombok names the getter getIsOptional and fastjson writes a
     * number or null.
     */
    private Integer isOptional;
}
