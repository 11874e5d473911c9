/*
 * Maps one row of the apis_busi_uw_order table through MyBatis-Plus, with each instance field
 * bound to its column by @TableField and any further columns inherited from BaseEntity. Lombok
 * generates accessors, setters that return this so calls can be chained, and equals/hashCode that
 * also compare the BaseEntity fields. The string constants at the end repeat the column names, so
 * renaming a column means updating both the annotation and its constant.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 核保主订单表
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@TableName("apis_busi_uw_order")
@EqualsAndHashCode(callSuper = true)
public class ApisBusiUwOrder extends BaseEntity {

    private static final long serialVersionUID=1L;

    /**
     * 机构订单号
     */
    @TableField("agency_order_no")
    private String agencyOrderNo;

    /**
     * 我方订单号
     */
    @TableField("order_no")
    private String orderNo;

    /**
     * 渠道码
     */
    @TableField("channel_code")
    private String channelCode;

    /**
     * 代理人编码
     */
    @TableField("agent_code")
    private String agentCode;

    /**
     * 请求时间
     */
    @TableField("request_time")
    private LocalDateTime requestTime;

    /**
     * 状态
     */
    @TableField("status")
    private String status;

    /**
     * 核保推送地址
     */
    @TableField("notify_url")
    private String notifyUrl;

    /**
     * 支持类型
     */
    @TableField("support_code")
    private String supportCode;


    public static final String AGENCY_ORDER_NO = "agency_order_no";

    public static final String ORDER_NO = "order_no";

    public static final String CHANNEL_CODE = "channel_code";

    public static final String AGENT_CODE = "agent_code";

    public static final String REQUEST_TIME = "request_time";

    public static final String STATUS = "status";

    public static final String NOTIFY_URL = "notify_url";

    public static final String SUPPORT_CODE = "support_code";
}
