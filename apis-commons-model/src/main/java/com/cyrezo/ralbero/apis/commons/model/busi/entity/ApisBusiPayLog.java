/*
 * Holds one payment transaction record: its pay number, collection channel, amount, method,
 * callback addresses, result code and message, signature, and the platform and reconciliation
 * serial numbers. There is no @TableName, so MyBatis-Plus takes the table name from the class name
 * through its configured naming strategy, while each @TableField fixes the column. Lombok supplies
 * the accessors, setters that can be chained, and equals/hashCode that include the BaseEntity
 * fields.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 支付日志表
 **/
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
public class ApisBusiPayLog extends BaseEntity {

    /**
     * Fixed serialization version id, so Java serialization keeps one stable id instead of
     * computing it from the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 交易流水号
     */
    @TableField("pay_no")
    private String payNo;
    /**
     * 代收渠道编码
     */
    @TableField("agency_code")
    private String agencyCode;
    /**
     * 业务号【新单(没有续收信息不插入该字段的值), 续收】
     */
    @TableField("business_no")
    private String businessNo;
    /**
     * 总保费,单位：分
     */
    @TableField("total_premium")
    private BigDecimal totalPremium;
    /**
     * 支付方式,【APCD02: 扣款，APCD03：支付宝，APCD04: 微信】
     */
    @TableField("payment_method")
    private String paymentMethod;
    /**
     * 后台通知地址
     */
    @TableField("notify_url")
    private String notifyUrl;
    /**
     * 自定义同步返回地址
     */
    @TableField("return_url")
    private String returnUrl;
    /**
     * 支付时间
     */
    @TableField("pay_time")
    private Date payTime;
    /**
     * 交易返回码
     */
    @TableField("trade_status")
    private String tradeStatus;
    /**
     * 交易返回码描述
     */
    @TableField("msg")
    private String msg;
    /**
     * 签名,sign固定用一种字段如 sign
     */
    @TableField("sign")
    private String sign;
    /**
     * 是否移动端,0-PC, 1-移动端
     */
    @TableField("is_mobile")
    private String isMobile;
    /**
     * 订单支付平台流水号
     */
    @TableField("order_no")
    private String orderNo;
    /**
     * 对账流水号
     */
    @TableField("check_no")
    private String checkNo;
    /**
     * 回调地址域名
     */
    @TableField("notify_domain")
    private String notifyDomain;
    /**
     * 支付日志表ID
     */
    @TableField("pay_log_id")
    private Long payLogId;

    public static final String PAY_NO = "pay_no";
    public static final String AGENCY_CODE = "agency_code";
    public static final String BUSINESS_NO = "business_no";
    /**
     * The premium is kept in fen, not yuan, so a premium of 12.50 yuan is stored as 1250 and must
     * be divided by 100 before it is shown as yuan.
     */
    public static final String TOTAL_PREMIUM = "total_premium";
    public static final String PAYMENT_METHOD = "payment_method";
    public static final String NOTIFY_URL = "notify_url";
    public static final String RETURN_URL = "return_url";
    /**
     * pay_time maps to a java.util.Date, unlike contract_time in the signing record, which uses
     * LocalDateTime, so moving values between the two needs a conversion.
     */
    public static final String PAY_TIME = "pay_time";
    public static final String TRADE_STATUS = "trade_status";
    public static final String MSG = "msg";
    public static final String SIGN = "sign";
    public static final String IS_MOBILE = "is_mobile";
    public static final String ORDER_NO = "order_no";
    public static final String NOTIFY_DOMAIN = "notify_domain";
    public static final String PAY_LOG_ID = "pay_log_id";
}
