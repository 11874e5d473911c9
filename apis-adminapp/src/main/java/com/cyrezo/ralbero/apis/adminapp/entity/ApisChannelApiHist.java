/*
 * Maps one row of a history table of channel, user and API grants for MyBatis-Plus. Each field
 * binds to the column named in its @TableField, and the string constants below repeat those names
 * so queries need no literal column strings.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * Chained setters return this, so a record can be filled in one expression; equality and hash code
 * also compare fields inherited from the base entity.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper=true)
public class ApisChannelApiHist extends com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
    * 渠道代码
    */
        @TableField("channel_code")
    private String channelCode;

    /**
    * 用户代码
    */
        @TableField("user_code")
    private String userCode;

    /**
    * API代码
    */
        @TableField("api_code")
    private String apiCode;

    /**
    * 启用标识
    */
        @TableField("valid_flag")
    private Boolean validFlag;

    /**
    * 用数限制
    */
        @TableField("limits")
    private Long limits;

    /**
    * 历史操作类型
    */
        @TableField("hist_action_code")
    private String histActionCode;

    /**
    * 历史创建人
    */
        @TableField("hist_creator")
    private String histCreator;

    /**
    * 历史创建时间
    */
        @TableField("hist_create_time")
    private LocalDateTime histCreateTime;

      public static final String  CHANNEL_CODE = "channel_code";

      public static final String  USER_CODE = "user_code";

      public static final String  API_CODE = "api_code";

      public static final String  VALID_FLAG = "valid_flag";

      public static final String  LIMITS = "limits";

      public static final String  HIST_ACTION_CODE = "hist_action_code";

      public static final String  HIST_CREATOR = "hist_creator";

      public static final String  HIST_CREATE_TIME = "hist_create_time";

}
