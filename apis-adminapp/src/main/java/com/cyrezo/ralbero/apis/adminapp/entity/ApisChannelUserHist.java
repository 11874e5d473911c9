/*
 * Holds one history row of a channel user record as a MyBatis-Plus entity. Each field maps through
 * @TableField to the named column, and the hist_action_code, hist_creator and hist_create_time
 * columns record the action, operator and time of the change. Fields inherited from BaseEntity
 * come with it, and the constants below repeat every column name as a string so code can refer to
 * columns without literals.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * Lombok generates getters, setters, toString, equals and hashCode. callSuper = true folds the
 * BaseEntity fields into equals and hashCode, so two rows with equal own fields but different
 * inherited values compare unequal. chain = true makes each setter return this, so calls like new
 * ApisChannelUserHist().setChannelCode(c).setUserCode(u) chain.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisChannelUserHist extends BaseEntity {

    /**
     * Explicit serialization version identifier, so Java serialization does not compute one from
     * the class shape; changing it makes earlier serialized instances unreadable.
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
     * 用户代码
     */
    @TableField("user_code")
    private String userCode;

    /**
     * 用户名称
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
     * 平台名称
     */
    @TableField("platform")
    private String platform;

    /**
     * 生效日期
     */
    @TableField("effective_date")
    private LocalDateTime effectiveDate;

    /**
     * 失效日期
     */
    @TableField("expire_date")
    private LocalDateTime expireDate;

    /**
     * 归属代理
     */
    @TableField("handler_name")
    private String handlerName;

    /**
     * 缺省标志
     */
    @TableField("defalut_flag")
    private Boolean defalutFlag;

    /**
     * 归属管理机构
     */
    @TableField("make_com")
    private String makeCom;

    /**
     * 归属操作人员
     */
    @TableField("operate_code")
    private String operateCode;

    /**
     * 归属核心代理
     */
    @TableField("handler_code")
    private String handlerCode;

    /**
     * 公司代码
     */
    @TableField("com_code")
    private String comCode;

    /**
     * 中心代码
     */
    @TableField("center_code")
    private String centerCode;

    /**
     * URI前缀
     */
    @TableField("uri")
    private String uri;

    /**
     * 加密类型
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
     * 备注
     */
    @TableField("remark")
    private String remark;

    /**
     * 计费步骤标志
     */
    @TableField("jfee_step_flag")
    private String jfeeStepFlag;

    /**
     * 状态
     */
    @TableField("valid_status")
    private String validStatus;

    /**
     * 应用ID
     */
    @TableField("app_id")
    private String appId;

    /**
     * 密钥
     */
    @TableField("app_key")
    private String appKey;

    /**
     * 历史操作代码
     */
    @TableField("hist_action_code")
    private String histActionCode;

    /**
     * 历史操作人
     */
    @TableField("hist_creator")
    private String histCreator;

    /**
     * 历史操作时间
     */
    @TableField("hist_create_time")
    private LocalDateTime histCreateTime;

    public static final String CHANNEL_TYPE = "channel_type";

    public static final String CHANNEL_CODE = "channel_code";

    public static final String CHANNEL_NAME = "channel_name";

    public static final String USER_CODE = "user_code";

    public static final String USER_NAME = "user_name";

    public static final String PWD = "pwd";

    public static final String ENCRYPT_PWD = "encrypt_pwd";

    public static final String PLATFORM = "platform";

    public static final String EFFECTIVE_DATE = "effective_date";

    public static final String EXPIRE_DATE = "expire_date";

    public static final String HANDLER_NAME = "handler_name";

    /**
     * Matches the defalut_flag column exactly as spelled in the field mapping, so the constant and
     * the annotation have to change together.
     */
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

    public static final String REMARK = "remark";

    public static final String JFEE_STEP_FLAG = "jfee_step_flag";

    public static final String VALID_STATUS = "valid_status";

    public static final String APP_ID = "app_id";

    public static final String APP_KEY = "app_key";

    /**
     * These three constants name the columns describing the recorded change itself rather than the
     * channel user's data.
     */
    public static final String HIST_ACTION_CODE = "hist_action_code";

    public static final String HIST_CREATOR = "hist_creator";

    public static final String HIST_CREATE_TIME = "hist_create_time";
}
