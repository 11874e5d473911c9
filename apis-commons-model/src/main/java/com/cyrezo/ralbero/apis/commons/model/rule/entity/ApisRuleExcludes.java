/*
 * Holds an exclusion rule record as a MyBatis-Plus entity that extends BaseEntity and links a rule
 * and an interface with channel, plan, product and user codes and an on/off flag. Lombok builds
 * accessors and chaining setters. Because callSuper is true, equals and hashCode also use
 * BaseEntity's comparison. The string constants repeat the lowercase column names for use in query
 * conditions.
 */
package com.cyrezo.ralbero.apis.commons.model.rule.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * <p>
 * 排除规则表
 * </p>
 *
 */
@Data
@ToString
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisRuleExcludes extends BaseEntity {

    private static final long serialVersionUID=1L;

    /**
     * 规则编码
     */
    @TableField("rule_code")
    private String ruleCode;

    /**
     * 规则名称
     */
    @TableField("rule_name")
    private String ruleName;

    /**
     * 接口编码
     */
    @TableField("api_code")
    private String apiCode;

    /**
     * 接口名称
     */
    @TableField("api_name")
    private String apiName;

    /**
     * 规则是否生效
     */
    @TableField("valid_flag")
    private Boolean validFlag;

    /**
     * 渠道代码
     */
    @TableField("channel_code")
    private String channelCode;

    /**
     * 方案代码
     */
    @TableField("plan_code")
    private String planCode;

    /**
     * 产品代码
     */
    @TableField("product_code")
    private String productCode;

    /**
     * 调客代码
     */
    @TableField("user_code")
    private String userCode;

    public static final String RULE_CODE = "rule_code";

    public static final String RULE_NAME = "rule_name";

    public static final String API_CODE = "api_code";

    public static final String API_NAME = "api_name";

    /**
     * The flag is a boxed Boolean, so a row with no value reads as null rather than false.
     */
    public static final String VALID_FLAG = "valid_flag";

    public static final String CHANNEL_CODE = "channel_code";

    public static final String PLAN_CODE = "plan_code";

    public static final String PRODUCT_CODE = "product_code";

    public static final String USER_CODE = "user_code";

}
