/*
 * Maps one row of the ration table to a Java object through MyBatis-Plus. Each field's @TableField
 * annotation names its column, so the Java field name plays no part in the mapping. Lombok
 * generates getters and toString, setters that return this so calls can be chained, and
 * equals/hashCode that also include the fields inherited from BaseEntity. The public string
 * constants repeat some of the column names so query conditions can name a column, and each
 * constant must stay identical to the matching annotation value.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 责任主信息表
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpRationMain extends BaseEntity {

  /**
   * Fixed so that adding or removing fields does not change the version checked when serialized
   * instances are read back.
   */
  private static final long serialVersionUID = 1L;

  /**
   * C产品代码
   */
  @TableField("product_code")
  private String productCode;

  /**
   * 险种名称
   */
  @TableField("product_name")
  private String productName;

  /**
   * 责任代码
   */
  @TableField("ration_code")
  private String rationCode;

  /**
   * 责任名称
   */
  @TableField("ration_name")
  private String rationName;

  /**
   * 责任英文名称
   */
  @TableField("ration_ename")
  private String rationEname;

  /**
   * 责任版本号
   */
  @TableField("ration_version")
  private Integer rationVersion;

  /**
   * 单次投保最大份数
   */
  @TableField("max_quantity")
  private Integer maxQuantity;

  /**
   * 保险期间类型
   */
  @TableField("insuredays_type")
  private Integer insuredaysType;

  /**
   * 保险期间值
   */
  @TableField("insuredays_value")
  private Integer insuredaysValue;

  /**
   * 责任状态
   */
  @TableField("valid_status")
  private Integer validStatus;

  /**
   * 生效时间
   */
  @TableField("valid_date")
  private LocalDateTime validDate;

  /**
   * 失效时间
   */
  @TableField("invalid_date")
  private LocalDateTime invalidDate;

  /**
   * 产品类型编码
   */
  @TableField("class_code")
  private String classCode;

  /**
   * 版本状态
   */
  @TableField("version_status")
  private Integer versionStatus;

  /**
   * 缴费方式
   */
  @TableField("payment_type")
  private String paymentType;

  /**
   * 责任关联产品
   */
  @TableField("goods_code")
  private String goodsCode;

  /**
   * 保险类别
   */
  @TableField("ration_type")
  private String rationType;

  /**
   * 费率类型
   */
  @TableField("ration_rate_type")
  private String rationRateType;

  /**
   * 是否支持家庭单投保
   */
  @TableField("is_support_family")
  private String isSupportFamily;

  /**
   * 是否支持续保
   */
  @TableField("is_support_renew")
  private String isSupportRenew;

  /**
   * 是否自动续保
   */
  @TableField("is_auto_renew")
  private String isAutoRenew;

  /**
   * 可续保最大年龄
   */
  @TableField("renewable_max_age")
  private Integer renewableMaxAge;

  /**
   * 续保截止日(届满日)期后的天数
   */
  @TableField("renewable_days")
  private Integer renewableDays;

  /**
   * 客户类型
   */
  @TableField("customer_type")
  private Integer customerType;

  /**
   * 是否含追加保费
   */
  @TableField("premium_type")
  private String premiumType;

  /**
   * 主附险标记
   */
  @TableField("ration_flag")
  private String rationFlag;

  /**
   * 关联责任代码
   */
  @TableField("relate_ration_code")
  private String relateRationCode;

  /**
   * 是否赠送风险保额责任
   */
  @TableField("is_giftRisk")
  private String isGiftRisk;

  /**
   * 投保人与被保人关系
   */
  @TableField("appli_relation")
  private String appliRelation;

  /**
   * 被保人职业类别
   */
  @TableField("insured_occupation")
  private String insuredOccupation;

  /**
   * 最小年龄格式： 岁/天；例如：0岁/18岁；0天/120天
   */
  @TableField("age_min")
  private String ageMin;

  /**
   * 最大年龄格式：岁/天；例如：60岁/6岁；120天/180天
   */
  @TableField("age_max")
  private String ageMax;

  /**
   * 宽限期：0：无宽限：1：有宽限
   */
  @TableField("gr_acepperiod")
  private String gracepperiod;

  /**
   * 出单地区限制
   */
  @TableField("issue_area")
  private String issueArea;

  /**
   * 责任生效规则
   */
  @TableField("valid_rule")
  private String validRule;

  /**
   * 续保是否以会员基准日为续保基准日
   */
  @TableField("datum_type")
  private String datumType;

  /**
   * 会员保障期内续保日期提前时间
   */
  @TableField("inner_ration")
  private String innerRation;

  /**
   * 会员保障外续保日期提前时间
   */
  @TableField("outwith_ration")
  private String outwithRation;

  /**
   * 推荐续保提前期
   */
  @TableField("innerBefore_renewalDays")
  private String innerBeforeRenewalDays;

  /**
   * 推荐续保宽限期
   */
  @TableField("innerAfter_renewalDays")
  private String innerAfterRenewalDays;

  /**
   * 非推荐续保提前期
   */
  @TableField("outwithBefore_renewalDays")
  private String outwithBeforeRenewalDays;

  /**
   * 非推荐续保宽限期
   */
  @TableField("outwithAfter_renewalDays")
  private String outwithAfterRenewalDays;

  /**
   * Column names here are plain strings, so nothing ties a constant to its field at compile time.
   * If a column name changes in an annotation but not in its constant, conditions built from the
   * constant name a different column.
   */
  public static final String PRODUCT_CODE = "product_code";

  public static final String PRODUCT_NAME = "product_name";

  public static final String RATION_CODE = "ration_code";

  public static final String RATION_NAME = "ration_name";

  public static final String RATION_ENAME = "ration_ename";

  public static final String RATION_VERSION = "ration_version";

  /**
   * max_quantity maps to an Integer, so a row with no value leaves the field null rather than 0,
   * and callers must check for null before comparing it.
   */
  public static final String MAX_QUANTITY = "max_quantity";

  public static final String INSUREDAYS_TYPE = "insuredays_type";

  public static final String INSUREDAYS_VALUE = "insuredays_value";

  public static final String VALID_STATUS = "valid_status";

  /**
   * The matching fields are LocalDateTime values, so conditions built with these names compare
   * date-times that include a time of day, not plain dates.
   */
  public static final String VALID_DATE = "valid_date";

  public static final String INVALID_DATE = "invalid_date";

  public static final String CLASS_CODE = "class_code";

  public static final String VERSION_STATUS = "version_status";

  public static final String PAYMENT_TYPE = "payment_type";

  public static final String GOODS_CODE = "goods_code";

  public static final String RATION_TYPE = "ration_type";

  public static final String RATION_RATE_TYPE = "ration_rate_type";

  /**
   * These flag columns, like the other is_ fields, map to String rather than Boolean, so
   * conditions on them must pass the same text values the rows store.
   */
  public static final String IS_SUPPORT_FAMILY = "is_support_family";

  public static final String IS_SUPPORT_RENEW = "is_support_renew";

  public static final String IS_AUTO_RENEW = "is_auto_renew";

  /**
   * renewable_max_age maps to an Integer, unlike the text columns age_min and age_max below, so
   * its value has no unit suffix to parse.
   */
  public static final String RENEWABLE_MAX_AGE = "renewable_max_age";

  public static final String RENEWABLE_DAYS = "renewable_days";

  public static final String CUSTOMER_TYPE = "customer_type";

  public static final String PREMIUM_TYPE = "premium_type";

  public static final String RATION_FLAG = "ration_flag";

  public static final String RELATE_RATION_CODE = "relate_ration_code";

  /**
   * The value keeps the camel-case part of is_giftRisk exactly as the annotation spells it, while
   * the constant's own name flattens it. When tracing this column, search for the string rather
   * than the constant name.
   */
  public static final String IS_GIFTRISK = "is_giftRisk";

  public static final String APPLI_RELATION = "appli_relation";

  public static final String INSURED_OCCUPATION = "insured_occupation";

  /**
   * This column holds text with a unit suffix, such as 18岁 or 120天. Sorting or range-filtering on
   * it compares strings, not ages, and mixes years with days.
   */
  public static final String AGE_MIN = "age_min";

  /**
   * Same format as age_min. A bound in days and one in years can sit in the same row, so any
   * comparison must first parse the number and the unit.
   */
  public static final String AGE_MAX = "age_max";

}
