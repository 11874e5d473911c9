/*
 * Row type for the channel interface routing table. Each row ties a default channel user, product
 * type, business type and risk type to an interface URL. It also holds the encryption type and the
 * encryption and decryption keys used with that interface, plus an integer validity flag. Fields
 * map to columns through TableField, and the constants give the same names for query conditions.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 渠道接口路由的配置表
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisChannelInterfaceRouter extends BaseEntity {

    /**
     * Pins the serialization version so that adding fields does not change the computed one.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 默认的渠道用户代码
     */
    @TableField("default_channel_user")
    private String defaultChannelUser;

    /**
     * 产品类型(须独立保单号区分)
     */
    @TableField("default_product_type")
    private String defaultProductType;

    /**
     * 渠道-默认的业务类型
     */
    @TableField("default_business_type")
    private String defaultBusinessType;

    /**
     * 接口Url
     */
    @TableField("interface_url")
    private String interfaceUrl;

    /**
     * 加密方式
     */
    @TableField("encryp_type")
    private String encrypType;

    /**
     * 加密key
     */
    @TableField("encryp_key")
    private String encrypKey;

    /**
     * 解密key
     */
    @TableField("decryp_key")
    private String decrypKey;

    /**
     * 0：无效，1：有效
     */
    @TableField("valid_flag")
    private Integer validFlag;

    /**
     * 险种
     */
    @TableField("default_risk_type")
    private String defaultRiskType;

    public static final String DEFAULT_CHANNEL_USER = "default_channel_user";
    public static final String DEFAULT_PRODUCT_TYPE = "default_product_type";
    public static final String DEFAULT_BUSINESS_TYPE = "default_business_type";
    public static final String DEFAULT_RISK_TYPE = "default_risk_type";
    public static final String INTERFACE_URL = "interface_url";
    public static final String ENCRYP_TYPE = "encryp_type";
    public static final String ENCRYP_KEY = "encryp_key";
    public static final String DECRYP_KEY = "decryp_key";
    /**
     * This column is read into an Integer, so conditions on it compare against 1 for valid and 0
     * for invalid, as the field's comment documents.
     */
    public static final String VALID_FLAG = "valid_flag";
}
