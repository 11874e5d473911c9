/*
 * Maps one row of a history table for channel code mappings. Each row holds the mapped code and
 * channel values with their descriptions, a validity flag, a parent id and a value class. Three
 * hist_ columns record which action was taken, who took it and when. MyBatis-Plus binds each field
 * to the column named in its @TableField, and Lombok generates the accessors, equality and
 * toString.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Equality and hash code cover the fields inherited from BaseEntity as well as the ones declared
 * here. Setters return this, so calls can be chained, for example new
 * ApisChannelCodeHist().setCode(a).setValue(b).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Accessors(chain = true)
public class ApisChannelCodeHist extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 渠道员工代码
     */
    @TableField("user_code")
    private String userCode;

    /**
     * 自定义代码
     */
    @TableField("code")
    private String code;

    /**
     * 渠道值
     */
    @TableField("channel_value")
    private String channelValue;

    /**
     * 自定义值
     */
    @TableField("value")
    private String value;

    /**
     * 是否有效
     */
    @TableField("valid_flag")
    private Boolean validFlag;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 接口URL
     */
    @TableField("interface_url")
    private String interfaceUrl;

    /**
     * 渠道代码描述
     */
    @TableField("channel_value_desc")
    private String channelValueDesc;

    /**
     * 代码描述
     */
    @TableField("value_desc")
    private String valueDesc;

    /**
     * 父ID
     */
    @TableField("parent_id")
    private Integer parentId;

    /**
     * 值分类
     */
    @TableField("value_class")
    private String valueClass;

    /**
     * 历史操作代码
     */
    @TableField("hist_action_code")
    private String histActionCode;

    /**
     * 历史操作人
     */
    @TableField("hist_creator")
    private String histCreator;

    /**
     * 历史操作时间
     */
    @TableField("hist_create_time")
    private LocalDateTime histCreateTime;

    public static final String USER_CODE = "user_code";

    public static final String CODE = "code";

    public static final String CHANNEL_VALUE = "channel_value";

    public static final String VALUE = "value";

    public static final String VALID_FLAG = "valid_flag";

    public static final String REMARK = "remark";

    public static final String INTERFACE_URL = "interface_url";

    public static final String CHANNEL_VALUE_DESC = "channel_value_desc";

    public static final String VALUE_DESC = "value_desc";

    public static final String PARENT_ID = "parent_id";

    public static final String VALUE_CLASS = "value_class";

    public static final String HIST_ACTION_CODE = "hist_action_code";

    public static final String HIST_CREATOR = "hist_creator";

    public static final String HIST_CREATE_TIME = "hist_create_time";
}
