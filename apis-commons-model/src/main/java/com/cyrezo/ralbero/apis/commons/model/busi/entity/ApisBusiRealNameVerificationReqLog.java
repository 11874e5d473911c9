/*
 * Holds one real-name verification request record as a MyBatis-Plus entity. Lombok generates
 * getters, setters that return this for chaining, toString, and equals/hashCode that also compare
 * the BaseEntity fields. Each field is bound to its column by an explicit @TableField name, and
 * the public constants repeat those column names as strings.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 实名认证请求日志表
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisBusiRealNameVerificationReqLog extends BaseEntity {

    private static final long serialVersionUID = 1L;
    @TableField("business_key")
    private String businessKey;

    @TableField("channel_code")
    private String channelCode;

    @TableField("user_code")
    private String userCode;

    @TableField("login_user")
    private String loginUser;

    @TableField("name")
    private String name;

    @TableField("id_card")
    private String idCard;

    @TableField("id_type")
    private String idType;

    @TableField("hit_type")
    private String hitType;

    @TableField("rs_code")
    private String rsCode;

    @TableField("rs_msg")
    private String rsMsg;

    @TableField("code")
    private String code;

    @TableField("verify_rs")
    private String verifyRs;

    @TableField("err_msg")
    private String errMsg;

    /**
     * The request and response times are LocalDateTime, but birthday and certificate validity
     * below are plain strings, so this class does not check any date format in them.
     */
    @TableField("request_time")
    private LocalDateTime requestTime;

    @TableField("response_time")
    private LocalDateTime responseTime;

    @TableField("birthday")
    private String birthday;

    @TableField("validity_of_certificate")
    private String validityOfCertificate;


    public static final String BUSINESS_KEY = "business_key";

    public static final String CHANNEL_CODE = "channel_code";

    public static final String USER_CODE = "user_code";

    public static final String NAME = "name";

    public static final String ID_CARD = "id_card";

    public static final String ID_TYPE = "id_type";

    public static final String HIT_TYPE = "hit_type";

    public static final String RS_CODE = "rs_code";

    public static final String RS_MSG = "rs_msg";

    public static final String CODE = "code";

    public static final String VERIFY_RS = "verify_rs";

    public static final String ERR_MSG = "err_msg";

    public static final String REQUEST_TIME = "request_time";

    public static final String RESPONSE_TIME = "response_time";

    public static final String BIRTHDAY = "birthday";

    public static final String VALIDITY_OF_CERTIFICATE = "validity_of_certificate";

}
