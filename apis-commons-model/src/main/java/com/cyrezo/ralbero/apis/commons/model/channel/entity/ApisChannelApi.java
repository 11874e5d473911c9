/*
 * Maps one row that links a channel code and a user code to an API code, with a validity flag and
 * a call limit, through MyBatis-Plus column annotations. Lombok generates the getters, setters
 * that return this for chaining, and an equality that also compares the BaseEntity fields.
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
public class ApisChannelApi extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 渠道编码
     */
    @TableField("channel_code")
    private String channelCode;

    /**
     * 用户编码
     */
    @TableField("user_code")
    private String userCode;

    /**
     * 接口编码
     */
    @TableField("api_code")
    private String apiCode;

    /**
     * 是否有效
     */
    @TableField("valid_flag")
    private Boolean validFlag;

    /**
     * 调用限制次数
     */
    @TableField("limits")
    private Long limits;

    public static final String CHANNEL_CODE = "channel_code";

    public static final String USER_CODE = "user_code";

    public static final String API_CODE = "api_code";

    public static final String VALID_FLAG = "valid_flag";

    public static final String LIMITS = "limits";
}
