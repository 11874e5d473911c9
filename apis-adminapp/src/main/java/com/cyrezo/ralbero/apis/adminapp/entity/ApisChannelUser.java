/*
 * Holds one channel-user record, mapping each field to a database column through MyBatis-Plus
 * @TableField and inheriting shared columns from BaseEntity. Lombok generates getters, setters,
 * equals, hashCode and toString. Because accessors are chained, each setter returns this, so
 * several values can be set in one expression. Equality also compares BaseEntity's fields. When
 * Spring binds request input, the two date fields accept text in the year-month-day
 * hour:minute:second pattern. The string constants repeat the column names so code can name a
 * column without retyping the literal.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 合作渠道用户
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisChannelUser extends BaseEntity {

  /**
   * Fixed serialization version that Java serialization checks when reading a stored object back,
   * so changing it makes instances serialized earlier unreadable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 渠道类型
   */
  @TableField("channel_type")
  private String channelType;
  /**
   * 渠道代码
   */
  @TableField("channel_code")
  private String channelCode;
  /**
   * 渠道名称
   */
  @TableField("channel_name")
  private String channelName;
  /**
   * 用户代号
   */
  @TableField("user_code")
  private String userCode;
  /**
   * 用户名
   */
  @TableField("user_name")
  private String userName;
  /**
   * 密码
   */
  @TableField("pwd")
  private String pwd;
  /**
   * 加密密码
   */
  @TableField("encrypt_pwd")
  private String encryptPwd;
  /**
   * 适用平台
   */
  @TableField("platform")
  private String platform;
  /**
   * 有效期开始日期
   */
  @TableField("effective_date")
  @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  private Date effectiveDate;
  /**
   * 有效期结束日期
   */
  @TableField("expire_date")
  @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  private Date expireDate;
  /**
   * 默认标识：false-非默认；true-默认
   */
  @TableField("defalut_flag")
  private Boolean defalutFlag;
  /**
   * 管理机构
   */
  @TableField("make_com")
  private String makeCom;
  /**
   * 操作人员代码
   */
  @TableField("operate_code")
  private String operateCode;
  /**
   * 业务员代码
   */
  @TableField("handler_code")
  private String handlerCode;
  /**
   * 业务员姓名
   */
  @TableField("handler_name")
  private String handlerName;
  /**
   * 出单机构
   */
  @TableField("com_code")
  private String comCode;
  /**
   * 中心机构
   */
  @TableField("center_code")
  private String centerCode;
  /**
   * 渠道接口
   */
  @TableField("uri")
  private String uri;
  /**
   * 加密方式
   */
  @TableField("encryp_type")
  private String encrypType;
  /**
   * 加密密钥
   */
  @TableField("encryp_key")
  private String encrypKey;
  /**
   * 解密密钥
   */
  @TableField("decryp_key")
  private String decrypKey;
  /**
   * 核保步骤标识
   */
  @TableField("jfee_step_flag")
  private String jfeeStepFlag;
  /**
   * 有效状态
   */
  @TableField("valid_status")
  private String validStatus;
  /**
   * 备注
   */
  @TableField("remark")
  private String remark;
  /**
   * appId
   */
  @TableField("app_id")
  private String appId;
  /**
   * appKey
   */
  @TableField("app_key")
  private String appKey;

  public static final String CHANNEL_TYPE = "channel_type";

  public static final String CHANNEL_CODE = "channel_code";

  public static final String CHANNEL_NAME = "channel_name";

  public static final String USER_CODE = "user_code";

  public static final String USER_NAME = "user_name";

  public static final String PWD = "pwd";

  public static final String PLATFORM = "platform";

  public static final String EFFECTIVE_DATE = "effective_date";

  public static final String EXPIRE_DATE = "expire_date";

  public static final String DEFALUT_FLAG = "defalut_flag";

  public static final String MAKE_COM = "make_com";

  public static final String OPERATE_CODE = "operate_code";

  public static final String HANDLER_CODE = "handler_code";

  public static final String COM_CODE = "com_code";

  public static final String CENTER_CODE = "center_code";

  public static final String URI = "uri";

  public static final String ENCRYP_TYPE = "encryp_type";

  public static final String ENCRYP_KEY = "encryp_key";

  public static final String DECRYP_KEY = "decryp_key";

  public static final String JFEE_STEP_FLAG = "jfee_step_flag";

  /**
   * Unlike its neighbours, this holds a value for the jfee_step_flag column rather than a column
   * name, so it must not be passed where a column name is expected.
   */
  public static final String DEFAULT_JFEE_STEP_FLAG = "2";

  public static final String REMARK = "remark";

  /**
   * Listed after REMARK although the valid_status field comes before remark; the order of these
   * constants has no effect on anything.
   */
  public static final String VALID_STATUS = "valid_status";

  public static final String APP_ID = "app_id";

  public static final String APP_KEY = "app_key";

}
