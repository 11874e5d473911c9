/*
 * Describes one user row for MyBatis-Plus: login credentials kept as a password with a separate
 * salt, contact data, login error tracking, HR and staff codes, and a validity flag. Lombok
 * generates accessors whose setters return the instance, so several fields can be set in one
 * chained expression. Its equality also takes in the BaseEntity fields. The uppercase constants
 * repeat each mapped column name so query conditions can refer to columns without string literals.
 */
package com.cyrezo.ralbero.apis.commons.model.user.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * 用户表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisUserUser extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("email")
    private String email;

    @TableField("last_login_ip")
    private String lastLoginIp;

    /**
     * This is a mutable java.util.Date, and the Lombok getter returns the stored instance itself,
     * so changing the returned object changes the entity.
     */
    @TableField("last_login_time")
    private Date lastLoginTime;

    /**
     * This is a boxed Integer, so it is null when the column is unset. Check for null before
     * incrementing it, because unboxing null throws NullPointerException.
     */
    @TableField("login_error_count")
    private Integer loginErrorCount;

    @TableField("login_error_desc")
    private String loginErrorDesc;

    @TableField("password")
    private String password;

    @TableField("phone")
    private String phone;

    @TableField("salt")
    private String salt;

    @TableField("state")
    private String state;

    @TableField("username")
    private String username;

    @TableField("hr_code")
    private String hrCode;

    @TableField("hr_status")
    private String hrStatus;

    @TableField("user_code")
    private String userCode;

    /**
     * This boxed Boolean has three states: true, false, and null when unset. Test it with
     * Boolean.TRUE.equals rather than unboxing it.
     */
    @TableField("valid_flag")
    private Boolean validFlag;

    @TableField("realname")
    private String realname;

    @TableField("wx_user_id")
    private String wxUserId;

    @TableField("bd_code")
    private String bdCode;

    /**
     * 邮箱
     */
    public static final String EMAIL = "email";

    /**
     * 最后一次登录IP
     */
    public static final String LAST_LOGIN_IP = "last_login_ip";

    /**
     * 最后一次登录时间
     */
    public static final String LAST_LOGIN_TIME = "last_login_time";

    /**
     * 登录错误次数
     */
    public static final String LOGIN_ERROR_COUNT = "login_error_count";

    /**
     * 登录错误描述
     */
    public static final String LOGIN_ERROR_DESC = "login_error_desc";

    /**
     * 密码
     */
    public static final String PASSWORD = "password";

    /**
     * 手机号
     */
    public static final String PHONE = "phone";

    /**
     * 盐
     */
    public static final String SALT = "salt";

    /**
     * 状态
     */
    public static final String STATE = "state";

    /**
     * 用户名
     */
    public static final String USERNAME = "username";

    /**
     * HR工号
     */
    public static final String HR_CODE = "hr_code";

    /**
     * HR状态
     */
    public static final String HR_STATUS = "hr_status";

    /**
     * 用户工号
     */
    public static final String USER_CODE = "user_code";

    /**
     * 是否有效
     */
    public static final String VALID_FLAG = "valid_flag";

    /**
     * 真实姓名
     */
    public static final String REALNAME = "realname";

    /**
     * 企业微信用户id
     */
    public static final String WX_USER_ID = "wx_user_id";

    /**
     * BD编码
     */
    public static final String BD_CODE = "bd_code";

}
