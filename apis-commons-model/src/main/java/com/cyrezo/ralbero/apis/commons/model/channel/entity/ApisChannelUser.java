/*
 * Maps one row of a channel user table to a Java object through MyBatis-Plus, holding the login,
 * routing, encryption and app credential settings for a user within a channel. Lombok generates
 * the accessors, and the string constants at the end give the same column names for building
 * queries by column.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Lombok generates getters, setters and toString, so no accessor code appears here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisChannelUser extends BaseEntity {

    private static final long serialVersionUID=1L;
    /**
     * Each field names its column explicitly, so renaming a Java field does not change which
     * column it reads or writes.
     */
    @TableField(value = "channel_code")
    /** 渠道代码*/
    private String channelCode;
    @TableField(value = "channel_name")
    /** 渠道名称*/
    private String channelName;
    @TableField(value = "user_code")
    /** 用户代码*/
    private String userCode;
    @TableField(value = "user_name")
    /** 用户名*/
    private String userName;
    @TableField(value = "pwd")
    /** 密码*/
    private String pwd;

    /**
     * As a Boolean wrapper this field can be null when the column is empty, so callers must check
     * for null before unboxing.
     */
    @TableField(value = "defalut_flag")
    /** 默认标志*/
    private Boolean defalutFlag;
    @TableField(value = "make_com")
    /** 归属机构*/
    private String makeCom;
    @TableField(value = "operate_code")
    /** 操作代码*/
    private String operateCode;
    @TableField(value = "handler_code")
    /** 业务员代码*/
    private String handlerCode;
    @TableField(value = "com_code")
    /** 网点代码*/
    private String comCode;
    @TableField(value = "center_code")
    /** 系统代码*/
    private String centerCode;
    @TableField(value = "uri")
    /** URI*/
    private String uri;
    @TableField(value = "encryp_type")
    /** 加密方式*/
    private String encrypType;
    @TableField(value = "encryp_key")
    /** 加密秘钥*/
    private String encrypKey;
    @TableField(value = "decryp_key")
    /** 解密秘钥*/
    private String decrypKey;
    @TableField(value = "remark")
    /** 备注*/
    private String remark;
    @TableField(value = "jfee_step_flag")
    /** 是否一次缴清都需要逐步投保标记*/
    private String jfeeStepFlag;
    @TableField(value = "app_id")
    /** appid*/
    private String appId;
    @TableField(value = "app_key")
    /** appkey*/
    private String appKey;
    /**
     * Stored as a string, with Y and N as the documented values, not as a Boolean.
     */
    @TableField(value = "valid_status")
    /** 是否有效标志（Y-有效；N-无效）*/
    private String validStatus;

    public static final String CHANNEL_CODE = "channel_code";
    public static final String CHANNEL_NAME = "channel_name";
    public static final String USER_CODE = "user_code";
    public static final String USER_NAME = "user_name";
    public static final String PWD = "pwd";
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
    public static final String APP_ID = "app_id";
    public static final String APP_KEY = "app_key";
    public static final String VALID_STATUS = "valid_status";
}
