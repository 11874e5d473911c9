/*
 * Maps one row of a code table: for a user code and a code category, it pairs a channel-side value
 * and description with the insurer-side value and description, plus a parent id, value type,
 * validity flag, remark and interface URL. Lombok generates the getters, chained setters and an
 * equality that includes the BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisChannelCode extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 用户编码
     */
    @TableField("user_code")
    private String userCode;

    /**
     * 编码分类
     */
    @TableField("code")
    private String code;

    /**
     * 渠道字段值
     */
    @TableField("channel_value")
    private String channelValue;

    /**
     * 渠道字段描述
     */
    @TableField("channel_value_desc")
    private String channelValueDesc;

    /**
     * 所属保险公司字段
     */
    @TableField("value")
    private String value;

    /**
     * 所属保险字段描述
     */
    @TableField("value_desc")
    private String valueDesc;

    /**
     * 父级ID
     */
    @TableField("parent_id")
    private String parentId;

    /**
     * 编码值类型
     */
    @TableField("value_class")
    private String valueClass;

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
     * 接口地址
     */
    @TableField("interface_url")
    private String interfaceUrl;

    public static final String USER_CODE = "user_code";

    public static final String CODE = "code";

    public static final String CHANNEL_VALUE = "channel_value";

    public static final String VALUE = "value";

    public static final String VALUE_DESC = "value_desc";

    public static final String VALID_FLAG = "valid_flag";

    public static final String REMARK = "remark";

    public static final String INTERFACE_URL = "interface_url";
}
