/*
 * Maps one row of a renewal table to a MyBatis-Plus entity that inherits its shared columns from
 * BaseEntity, with Lombok generating getters, chainable setters and equality. Each field names its
 * column explicitly, and every value, the two time fields included, is held as a String.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Equality and hash codes also compare the fields inherited from BaseEntity, not only the ones
 * declared here.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
public class ApisBusiRenewal extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableField(value = "goodsCName")
    private String goodsCname;

    @TableField(value = "goodsCode")
    private String goodsCode;

    @TableField(value = "renewalFlag")
    private String renewalFlag;

    @TableField(value = "requiredNoticeFlag")
    private String requiredNoticeFlag;

    @TableField(value = "outSeciInsuDefUpgGosCods")
    private String outSeciInsuDefUpgGosCods;

    @TableField(value = "inSeciInsuDefUpgGosCods")
    private String inSeciInsuDefUpgGosCods;

    @TableField(value = "outSeciInsuSelUpgGosCods")
    private String outSeciInsuSelUpgGosCods;

    @TableField(value = "inSeciInsuSelUpgGosCods")
    private String inSeciInsuSelUpgGosCods;

    @TableField(value = "operatorCode")
    private String operatorCode;

    @TableField(value = "underwriterCode")
    private String underwriterCode;

    /**
     * The field name differs from the column only in case, so this explicit mapping is what links
     * updatetime to updateTime.
     */
    @TableField(value = "updateTime")
    private String updatetime;

    @TableField(value = "inputTime")
    private String inputTime;
}
