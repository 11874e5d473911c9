/*
 * Persists one recurring-collection signing record in table apis_busi_pay_contract through
 * MyBatis-Plus, with each @TableField tying a field to its column. Lombok generates the accessors.
 * Setters return this so they can be chained, and equals/hashCode also compare the inherited
 * BaseEntity fields. Callers use the static column-name constants to name columns in query
 * conditions. The value constants give the accepted strings for the trade status and the business
 * type.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * 续收签约信息表
 **/
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
@TableName("apis_busi_pay_contract")
public class ApisBusiPayContract extends BaseEntity {

    /**
     * Fixed serialization version id, so Java serialization does not derive one from the shape of
     * the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * agencyCode
     */
    @TableField("agency_code")
    private String agencyCode;
    /**
     * 业务号【nc / rcI】
     */
    @TableField("business_no")
    private String businessNo;
    /**
     * 业务号类型 NC：新单，RC：续收
     */
    @TableField("business_type")
    private String businessType;
    /**
     * 支付方式，【APCD02: 扣款，APCD03：支付宝，APCD04: 微信】
     */
    @TableField("payment_method")
    private String paymentMethod;
    /**
     * 是否移动端，0-PC, 1-移动端
     */
    @TableField("is_mobile")
    private String isMobile;
    /**
     * 签约码
     */
    @TableField("contract_code")
    private String contractCode;
    /**
     * 签约结果后台通知地址
     */
    @TableField("contract_notify_url")
    private String contractNotifyUrl;
    /**
     * 签约结果前端跳转地址
     */
    @TableField("contract_return_url")
    private String contractReturnUrl;
    /**
     * 签约方式
     */
    @TableField("contract_method")
    private String contractMethod;
    /**
     * 签约时间
     */
    @TableField("contract_time")
    private LocalDateTime contractTime;
    /**
     * 签约状态，【0： 解约 1： 签约】
     */
    @TableField("contract_status")
    private String contractStatus;
    /**
     * 签约交易状态 【SUCCESS：交易成功 ，FAIL：交易失败】
     */
    @TableField("contract_trade_status")
    private String contractTradeStatus;

    public static final String AGENCY_CODE = "agency_code";
    public static final String BUSINESS_NO = "business_no";
    public static final String BUSINESS_TYPE = "business_type";
    public static final String PAYMENT_METHOD = "payment_method";
    public static final String IS_MOBILE = "is_mobile";
    public static final String CONTRACT_CODE = "contract_code";
    public static final String CONTRACT_NOTIFY_URL = "contract_notify_url";
    public static final String CONTRACT_RETURN_URL = "contract_return_url";
    public static final String CONTRACT_METHOD = "contract_method";
    public static final String CONTRACT_TIME = "contract_time";
    public static final String CONTRACT_STATUS = "contract_status";
    public static final String CONTRACT_TRADE_STATUS = "contract_trade_status";

    /**
     * Expected contractTradeStatus values. The field is a plain String, so checks are string
     * equality, and any other text is stored unchanged.
     */
    public static final String CONTRACT_TRADE_STATUS_SUCCESS = "SUCCESS";
    public static final String CONTRACT_TRADE_STATUS_FAIL = "FAIL";

    /**
     * Expected businessType values: NC for a new order and RC for renewal collection, telling
     * which kind of number businessNo holds.
     */
    public static final String BUSINESS_TYPE_NC = "NC";
    public static final String BUSINESS_TYPE_RC = "RC";
}
