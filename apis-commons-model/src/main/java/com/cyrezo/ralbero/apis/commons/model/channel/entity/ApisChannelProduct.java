/*
 * Maps a row that links a channel and user to product, plan and goods codes, with a validity flag
 * and an effective-to-expiry date range. Lombok supplies chained setters and equality that
 * includes BaseEntity's fields.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * <p>
 * 渠道下保单与渠道产品关系
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisChannelProduct extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField(value = "channel_code")
    private String channelCode;

    @TableField(value = "user_code")
    private String userCode;

    @TableField(value = "product_code")
    private String productCode;

    @TableField(value = "plan_code")
    private String planCode;

    @TableField(value = "goods_code")
    private String goodsCode;

    /**
     * Boolean here, unlike the Integer validFlag on the router entities, so callers compare it
     * with true or false rather than a number.
     */
    @TableField(value = "valid_flag")
    private Boolean validFlag;

    /**
     * The column is written with a capital D, and EFFECTIVE_DATE repeats it exactly, so both must
     * change together.
     */
    @TableField(value = "effective_Date")
    private Date effectiveDate;

    /**
     * This class does not check that the expiry date falls after the effective date.
     */
    @TableField(value = "expire_date")
    private Date expireDate;
    public static final String CHANNEL_CODE = "channel_code";

    public static final String USER_CODE = "user_code";

    public static final String PRODUCT_CODE = "product_code";

    public static final String PLAN_CODE = "plan_code";

    public static final String GOODS_CODE = "goods_code";

    public static final String VALID_FLAG = "valid_flag";

    public static final String EFFECTIVE_DATE = "effective_Date";

    public static final String EXPIRE_DATE = "expire_date";

}
