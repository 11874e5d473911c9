/*
 * Row type for a history table of channel configuration entries. Each instance is one snapshot of
 * a config value scoped by user, product, channel, ration code and organization, with an effective
 * and an expiry time, plus the action code, creator and time of the history record itself.
 * MyBatis-Plus maps each field to the column named in its TableField annotation, and the constants
 * below repeat those names for building query conditions.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * Lombok generates accessors, toString, equals and hashCode. Setters return this, so new
 * ApisChannelConfigsHist().setUserCode(a).setConfigCode(b) builds a row in one expression, and
 * equality also compares the fields inherited from BaseEntity.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisChannelConfigsHist extends com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity {

    private static final long serialVersionUID=1L;

    /**
     * 用户代码
     */
    @TableField("user_code")
    private String userCode;

    /**
     * 配置代码
     */
    @TableField("config_code")
    private String configCode;

    /**
     * 配置名称
     */
    @TableField("config_name")
    private String configName;

    /**
     * 配置值
     */
    @TableField("config_value")
    private String configValue;

    /**
     * 值类型
     */
    @TableField("value_type")
    private String valueType;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 产品代码
     */
    @TableField("product_code")
    private String productCode;

    /**
     * 渠道代码
     */
    @TableField("channel_code")
    private String channelCode;

    /**
     * 支持险种
     */
    @TableField("ration_code")
    private String rationCode;

    /**
     * 生效日期
     */
    @TableField("effective_date")
    private LocalDateTime effectiveDate;

    /**
     * 失效日期
     */
    @TableField("expire_date")
    private LocalDateTime expireDate;

    /**
     * 归属机构
     */
    @TableField("com_code")
    private String comCode;

    /**
     * 历史记录操作代码
     */
    @TableField("hist_action_code")
    private String histActionCode;

    /**
     * 历史记录创建人
     */
    @TableField("hist_creator")
    private String histCreator;

    /**
     * 历史记录创建时间
     */
    @TableField("hist_create_time")
    private LocalDateTime histCreateTime;

    /**
     * Each constant must equal the TableField value of its field. Renaming a column means changing
     * both, or conditions built with the constant name a column the table lacks.
     */
    public static final String USER_CODE = "user_code";
    public static final String CONFIG_CODE = "config_code";
    public static final String CONFIG_NAME = "config_name";
    public static final String CONFIG_VALUE = "config_value";
    public static final String VALUE_TYPE = "value_type";
    public static final String REMARK = "remark";
    public static final String PRODUCT_CODE = "product_code";
    public static final String CHANNEL_CODE = "channel_code";
    public static final String RATION_CODE = "ration_code";
    public static final String EFFECTIVE_DATE = "effective_date";
    public static final String EXPIRE_DATE = "expire_date";
    public static final String COM_CODE = "com_code";
    public static final String HIST_ACTION_CODE = "hist_action_code";
    public static final String HIST_CREATOR = "hist_creator";
    public static final String HIST_CREATE_TIME = "hist_create_time";

    }
