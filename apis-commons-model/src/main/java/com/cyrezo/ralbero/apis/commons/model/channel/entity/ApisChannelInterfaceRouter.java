/*
 * Maps a row describing an interface route to an object through MyBatis-Plus, binding each field
 * to a column with @TableField and repeating the same column names as string constants. Lombok
 * generates accessors, equality that also covers BaseEntity's fields, and setters that return this
 * so values can be chained.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 接口路由信息
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisChannelInterfaceRouter extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * The four route defaults are plain strings with no checks or fallbacks in this class.
     */
    @TableField(value = "default_channel_user")
    private String defaultChannelUser;    
    
    @TableField(value = "default_product_type")
    private String defaultProductType;

    @TableField(value = "default_business_type")
    private String defaultBusinessType;

    @TableField(value = "default_risk_type")
    private String defaultRiskType;

    @TableField(value = "interface_url")
    private String interfaceUrl;

    /**
     * The encryption type and both keys are carried as read from their columns and are not used
     * here.
     */
    @TableField(value = "encryp_type")
    private String encrypType;

    @TableField(value = "encryp_key")
    private String encrypKey;

    @TableField(value = "decryp_key")
    private String decrypKey;

    @TableField(value = "valid_flag")
    private Integer validFlag;
    public static final String DEFAULT_CHANNEL_USER = "default_channel_user";
    public static final String DEFAULT_PRODUCT_TYPE = "default_product_type";

    public static final String DEFAULT_BUSINESS_TYPE = "default_business_type";

    public static final String DEFAULT_RISK_TYPE = "default_risk_type";

    public static final String INTERFACE_URL = "interface_url";

    public static final String ENCRYP_TYPE = "encryp_type";

    public static final String ENCRYP_KEY = "encryp_key";

    public static final String DECRYP_KEY = "decryp_key";

    public static final String VALID_FLAG = "valid_flag";

}
