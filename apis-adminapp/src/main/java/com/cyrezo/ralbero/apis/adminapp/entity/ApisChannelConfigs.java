/*
 * Maps a row of channel configuration parameters: a code, name, value and value type. Each row is
 * scoped by channel staff code, product, channel fee code, channel and organization code, and is
 * bounded by effective and expiry dates. MyBatis-Plus binds fields to columns through @TableField,
 * and Lombok generates chained setters and an equality that also covers BaseEntity's fields. Both
 * dates are java.util.Date; when Spring binds them from request parameters, it parses them with
 * the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 渠道配置参数
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Accessors(chain = true)
public class ApisChannelConfigs extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 渠道员工代码
     */
    @TableField("user_code")
    private String userCode;

    /**
     * 参数代码
     */
    @TableField("config_code")
    private String configCode;

    /**
     * 参数名称
     */
    @TableField("config_name")
    private String configName;

    /**
     * 参数值
     */
    @TableField("config_value")
    private String configValue;

    /**
     * 参数类型
     */
    @TableField("value_type")
    private String valueType;

    /**
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 产品编码
     */
    @TableField("product_code")
    private String productCode;

    /**
     * 渠道费用代码
     */
    @TableField("ration_code")
    private String rationCode;

    /**
     * 渠道代码
     */
    @TableField("channel_code")
    private String channelCode;

    /**
     * 生效日期
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @TableField("effective_date")
    private Date effectiveDate;

    /**
     * 失效日期
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @TableField("expire_date")
    private Date expireDate;

    /**
     * 渠道员工所属机构代码
     */
    @TableField("com_code")
    private String comCode;

    public static final String USER_CODE = "user_code";

    public static final String CONFIG_CODE = "config_code";

    public static final String CONFIG_NAME = "config_name";

    public static final String CONFIG_VALUE = "config_value";

    public static final String VALUE_TYPE = "value_type";

    public static final String REMARK = "remark";

    public static final String PRODUCT_CODE = "product_code";

    public static final String CHANNEL_CODE = "channel_code";
}
