/*
 * Maps one row of the payment log table to an object through MyBatis-Plus, with each field bound
 * to its snake_case column by @TableField. Lombok builds the getters, setters that return this so
 * calls can be chained, toString, and equals and hashCode that also compare the fields inherited
 * from BaseEntity. The string constants repeat the column names so code can name columns, for
 * example in query wrappers, without typing the literals.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 支付日志表
 *
 */

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisBusiPayLog extends BaseEntity {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 支付交易号
     */
    @TableField("pay_no")
    private String payNo;

    /**
     * 代理人工号
     */
    @TableField("agency_code")
    private String agencyCode;

    /**
     * 投保单号
     */
    @TableField("business_no")
    private String businessNo;

    /**
     * 保费总金额
     */
    @TableField("total_premium")
    private BigDecimal totalPremium;

    /**
     * 支付方式
     */
    @TableField("payment_method")
    private String paymentMethod;

    /**
     * 通知地址
     */
    @TableField("notify_url")
    private String notifyUrl;

    /**
     * 返回地址
     */
    @TableField("return_url")
    private String returnUrl;

    /**
     * 支付时间
     */
    @TableField("pay_time")
    private Date payTime;

    /**
     * 支付状态
     */
    @TableField("trade_status")
    private String tradeStatus;

    /**
     * 支付失败原因
     */
    @TableField("msg")
    private String msg;

    /**
     * 验签
     */
    @TableField("sign")
    private String sign;

    /**
     * 是否手机端发起
     */
    @TableField("is_mobile")
    private String isMobile;

    /**
     * 交易流水号
     */
    @TableField("order_no")
    private String orderNo;

    /**
     * 通知域
     */
    @TableField("notify_domain")
    private String notifyDomain;


    public static final String PAY_NO = "pay_no";

    public static final String AGENCY_CODE = "agency_code";

    public static final String BUSINESS_NO = "business_no";

    public static final String TOTAL_PREMIUM = "total_premium";

    public static final String PAYMENT_METHOD = "payment_method";

    public static final String NOTIFY_URL = "notify_url";

    public static final String RETURN_URL = "return_url";

    public static final String PAY_TIME = "pay_time";

    public static final String TRADE_STATUS = "trade_status";

    public static final String MSG = "msg";

    public static final String SIGN = "sign";

    public static final String IS_MOBILE = "is_mobile";

    public static final String ORDER_NO = "order_no";

    public static final String NOTIFY_DOMAIN = "notify_domain";
}
