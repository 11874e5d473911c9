/*
 * Maps one row of a log of sent insurance-application data through MyBatis-Plus, binding each
 * field to a camelCase column such as "bzID" or "guName" exactly as written in @TableField. Stored
 * values include the channel code, the applicant's name, gender and identity number, the product
 * and plan codes, the callback URL, serial number, organisation, report time, policy number and
 * two integer flags for insured status and callback. Lombok supplies accessors, chained setters
 * that return the same object, and equality that includes the BaseEntity fields. Constants such as
 * CHANNELCODE hold the same column names, without separators, for building query conditions.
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
 * 投保单信息发送日志
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiThyroidAddressLog extends BaseEntity {

    private static final long serialVersionUID=1L;

    /**
     * 业务id
     */
    @TableField(value = "bzID")
    private String bzID;

    /**
     * 接入渠道编码
     */
    @TableField(value = "channelCode")
    private String channelCode;

    /**
     * 用户姓名
     */
    @TableField(value = "guName")
    private String guName;

    /**
     * 性别
     */
    @TableField(value = "gender")
    private Integer gender;

    /**
     * 身份证号
     */
    @TableField(value = "guId")
    private String guId;

    /**
     * 险种代码
     */
    @TableField(value = "productCode")
    private String productCode;

    /**
     * 责任代码
     */
    @TableField(value = "planCode")
    private String planCode;

    /**
     * 回调地址
     */
    @TableField(value = "callbackUrl")
    private String callbackUrl;

    /**
     * 流水号
     */
    @TableField(value = "serialNumber")
    private String serialNumber;

    /**
     * 申请单位
     */
    @TableField(value = "orgnizationName")
    private String orgnizationName;

    /**
     * 提单时间
     */
    @TableField(value = "reportTime")
    private LocalDateTime reportTime;

    /**
     * 是否为有效保单
     */
    @TableField(value = "isInsured")
    private Integer isInsured;

    /**
     * 保单号
     */
    @TableField(value = "policyNo")
    private String policyNo;

    /**
     * 是否执行回调
     */
    @TableField(value = "isCallback")
    private Integer isCallback;

    /**
     * 业务id
     */
    public static final String BZID = "bzID";
    /**
     * 接入渠道编码
     */
    public static final String CHANNELCODE = "channelCode";
    /**
     * 用户姓名
     */
    public static final String GUNAME = "guName";
    /**
     * 性别
     */
    public static final String GENDER = "gender";
    /**
     * 身份证号
     */
    public static final String GUID = "guId";
    /**
     * 险种代码
     */
    public static final String PRODUCTCODE = "productCode";
    /**
     * 责任代码
     */
    public static final String PLANCODE = "planCode";
    /**
     * 回调地址
     */
    public static final String CALLBACKURL = "callbackUrl";
    /**
     * 流水号
     */
    public static final String SERIALNUMBER = "serialNumber";
    /**
     * 申请单位
     */
    public static final String ORGNIZATIONNAME = "orgnizationName";
    /**
     * 提单时间
     */
    public static final String REPORTTIME = "reportTime";
    /**
     * 是否为有效保单
     */
    public static final String ISINSURED = "isInsured";
    /**
     * 保单号
     */
    public static final String POLICYNO = "policyNo";
    /**
     * 是否执行回调
     */
    public static final String ISCALLBACK = "isCallback";


}
