/*
 * Maps one row of a channel code table for MyBatis-Plus, linking a channel value to a value under
 * a user and code, with descriptions, a validity flag, an interface address and a parent id.
 * Lombok supplies accessors, chained setters and equality, and the constants below repeat the
 * column names for building queries.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper=true)
public class ApisChannelCode extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
    * 用户代码
    */
        @TableField("user_code")
    private String userCode;

    /**
    * 代码
    */
        @TableField("code")
    private String code;

    /**
    * 渠道值
    */
        @TableField("channel_value")
    private String channelValue;

    /**
    * 值
    */
        @TableField("value")
    private String value;

    /**
    * 有效性标志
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

    /**
    * 渠道值描述
    */
        @TableField("channel_value_desc")
    private String channelValueDesc;

    /**
    * 值描述
    */
        @TableField("value_desc")
    private String valueDesc;

    /**
    * 父节点ID
    */
        @TableField("parent_id")
    private Integer parentId;

    /**
    * 值类型
    */
        @TableField("value_class")
    private String valueClass;

      public static final String  USER_CODE = "user_code";

      public static final String  CODE = "code";

      public static final String  CHANNEL_VALUE = "channel_value";

      public static final String  VALUE = "value";

      public static final String  VALID_FLAG = "valid_flag";

      public static final String  REMARK = "remark";

      public static final String  INTERFACE_URL = "interface_url";

      public static final String  CHANNEL_VALUE_DESC = "channel_value_desc";

      public static final String  VALUE_DESC = "value_desc";

      public static final String  PARENT_ID = "parent_id";

      public static final String  VALUE_CLASS = "value_class";

}
