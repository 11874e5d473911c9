/*
 * Maps a history row for a channel product: the same codes, validity flag and effective period as
 * the live entity, plus an action code, a creator and a creation time. It extends the
 * commons-package BaseEntity rather than the BaseEntity in this package, and holds its dates as
 * LocalDateTime instead of Date. Lombok generates accessors, chaining setters and toString, and
 * with callSuper it also generates equals and hashCode over every field together with the base
 * entity's.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisChannelProductHist extends com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("channel_code")
    private String channelCode;

    @TableField("user_code")
    private String userCode;

    @TableField("product_code")
    private String productCode;

    @TableField("plan_code")
    private String planCode;

    @TableField("goods_code")
    private String goodsCode;

    @TableField("effective_date")
    private LocalDateTime effectiveDate;

    @TableField("expire_date")
    private LocalDateTime expireDate;

    @TableField("valid_flag")
    private Boolean validFlag;

    /**
     * These three hist columns are the only fields with no counterpart in ApisChannelProduct.
     */
    @TableField("hist_action_code")
    private String histActionCode;

    @TableField("hist_creator")
    private String histCreator;

    @TableField("hist_create_time")
    private LocalDateTime histCreateTime;


    /**
     * Each constant mirrors one TableField value above, so a renamed column needs changing in both
     * places.
     */
    public static final String CHANNEL_CODE = "channel_code";
    public static final String USER_CODE = "user_code";
    public static final String PRODUCT_CODE = "product_code";
    public static final String PLAN_CODE = "plan_code";
    public static final String GOODS_CODE = "goods_code";
    public static final String EFFECTIVE_DATE = "effective_date";
    public static final String EXPIRE_DATE = "expire_date";
    public static final String VALID_FLAG = "valid_flag";
    public static final String HIST_ACTION_CODE = "hist_action_code";
    public static final String HIST_CREATOR = "hist_creator";
    public static final String HIST_CREATE_TIME = "hist_create_time";
}
