/*
 * Maps rows of the apis_busi_mx_claim_media_temp table, each linking a claim application ID to a
 * media name and URL. The table name is set explicitly, each column name comes from a constant
 * below, and Lombok generates chained accessors and equality that includes BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>
 *  理赔临时媒体表
 * </p>
 *
 */
@TableName("apis_busi_mx_claim_media_temp")
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
@ToString
public class ApisBusiMxClaimMediaTemp extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 理赔申请主键Id
     */
    @TableField(CLAIM_APPLY_ID)
    private String claimApplyId;

    /**
     * 媒体名称
     */
    @TableField(MEDIA_NAME)
    private String mediaName;

    /**
     * 媒体地址
     */
    @TableField(MEDIA_URL)
    private String mediaUrl;

    /**
     * Each value must match its database column name exactly.
     */
    public static final String CLAIM_APPLY_ID = "claim_apply_id";
    public static final String MEDIA_NAME = "media_name";
    public static final String MEDIA_URL = "media_url";

}
