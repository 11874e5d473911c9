/*
 * Maps one row of the renewal configuration table through MyBatis-Plus, binding each field to a
 * camelCase column named in @TableField. Lombok supplies getters, chained setters, toString, and
 * equals and hashCode that include BaseEntity's fields. The hand-written setUpdateTime takes the
 * place of the Lombok setter for that one field. The constants give column names for building
 * queries.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * <p>
 * 续保配置表
 * </p>
 *
 */

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisBusiRenewal extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 主险名称
     */
    @TableField("goodsCName")
    private String goodsCname;

    /**
     * 主险编码
     */
    @TableField("goodsCode")
    private String goodsCode;

    /**
     * 续保标识
     */
    @TableField("renewalFlag")
    private String renewalFlag;

    /**
     * 必须通知标识
     */
    @TableField("requiredNoticeFlag")
    private String requiredNoticeFlag;

    /**
     * 可升级的外购保险商品缺省编码
     */
    @TableField("outSeciInsuDefUpgGosCods")
    private String outSeciInsuDefUpgGosCods;

    /**
     * 可升级的内部保险商品缺省编码
     */
    @TableField("inSeciInsuDefUpgGosCods")
    private String inSeciInsuDefUpgGosCods;

    /**
     * 可升级的外购保险商品编码
     */
    @TableField("outSeciInsuSelUpgGosCods")
    private String outSeciInsuSelUpgGosCods;

    /**
     * 可升级的内部保险商品编码
     */
    @TableField("inSeciInsuSelUpgGosCods")
    private String inSeciInsuSelUpgGosCods;

    /**
     * 更新时间
     */
    @TableField("updateTime")
    private Date updateTime;

    /**
     * 录入时间
     */
    @TableField("inputTime")
    private Date inputTime;

    /**
     * 录入人
     */
    @TableField("operatorCode")
    private String operatorCode;

    /**
     * 核保人
     */
    @TableField("underwriterCode")
    private String underwriterCode;

    public static final String GOODSCNAME ="goodsCname";
    public static final String GOODSCODE ="goodsCode";
    public static final String RENEWALFLAG ="renewalFlag";
    public static final String REQUIREDNOTICEFLAG ="requiredNoticeFlag";
    /**
     * The four upgrade-code constants match both the field and the column spellings exactly.
     */
    public static final String OUTSECIINSUDEFUPGGOSCODS  ="outSeciInsuDefUpgGosCods";
    public static final String INSECIINSUDEFUPGGOSCODS  ="inSeciInsuDefUpgGosCods";
    public static final String OUTSECIINSUSELUPGGOSCODS  ="outSeciInsuSelUpgGosCods";
    public static final String INSECIINSUSELUPGGOSCODS ="inSeciInsuSelUpgGosCods";
    public static final String UPDATETIME = "updateTime";
    public static final String INPUTTIME = "inputTime";
    public static final String OPERATORCODE = "operatorCode";
    public static final String UNDERWRITERCODE = "underwriterCode";

    /**
     * Overrides the setter declared in the BaseEntity chain and narrows its return type to this
     * class, so chained calls keep access to this class's setters. It writes this class's own
     * updateTime field, the one bound to the updateTime column. Because the method is written by
     * hand, Lombok generates no setter of its own for updateTime.
     */
    @Override
    public ApisBusiRenewal setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
        return this;
    }
}
