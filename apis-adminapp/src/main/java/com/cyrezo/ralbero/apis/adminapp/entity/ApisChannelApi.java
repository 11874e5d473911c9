/*
 * Maps one row of the channel user access table through MyBatis-Plus, linking a channel code, a
 * user code and an API code with a validity flag and a limit.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Lombok generates the accessors, and setters return this for chaining. Equality also compares the
 * fields of the BaseEntity from this same package.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
//渠道用户接入管理表
public class ApisChannelApi extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** channelCode */
    @TableField("channel_code")
    private String channelCode;

    @TableField("user_code")
    private String userCode;

    /** 接口code */
    @TableField("api_code")
    private String apiCode;

    /** 有效性 */
    @TableField("valid_flag")
    private Boolean validFlag;

    /** 限额 */
    @TableField("limits")
    private Long limits;

    /**
     * Column names are repeated as constants for use in query conditions.
     */
    public static final String CHANNEL_CODE = "channel_code";

    public static final String USER_CODE = "user_code";

    public static final String API_CODE = "api_code";

    public static final String VALID_FLAG = "valid_flag";

    public static final String LIMITS = "limits";

}
