package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;

import java.math.BigDecimal;

/**
 * desc: 方案选择险种请求实体类
 */
@Data
public class ApisPfpRationKindDTO {

    /**
     * 产品代码
     */
    @TableField(value = "product_code")
    private String productCode;

    /**
     * 方案代码
     */
    @TableField(value = "ration_code")
    private String rationCode;

    /**
     * 方案名称
     */
    @TableField(value = "ration_name")
    private String rationName;

    /**
     * 条款代码
     */
    @TableField(value = "clause_code")
    private String clauseCode;

    /**
     * 险种代码
     */
    @TableField(value = "kind_code")
    private String kindCode;

    /**
     * 险种名称
     */
    @TableField(value = "kind_name")
    private String kindName;

    /**
     * 是否可选，1-必选，2-可选
     */
    @TableField(value = "is_optional")
    private Integer isOptional;

    /**
     * 基本保额/份数
     */
    @TableField(value = "amount")
    private BigDecimal amount;
}
