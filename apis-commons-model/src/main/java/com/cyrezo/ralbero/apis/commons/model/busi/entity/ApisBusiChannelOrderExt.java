/*
 * Entity holding extra columns for an order, linked to it through orderId, with a remark and a
 * staff location besides the inherited base columns.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Extra fields of a channel order.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiChannelOrderExt extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("order_id")
    private Long orderId;

    @TableField("in_remark")
    private String inRemark;

    @TableField("staff_location")
    private String staffLocation;
}
