/*
 * Holds one order row as a plain data object that MyBatis-Plus reads and writes through the
 * @TableField column bindings, with Lombok generating accessors, chained setters and toString.
 * Every field maps to the snake_case column named in its annotation. String constants at the end
 * repeat those column names for code that has to refer to a column by name.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Equality and hash code include the BaseEntity fields as well as the ones below, so two rows
 * differing only in inherited fields are not equal. Setters return this, so calls can be chained.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiCorrectOrder extends BaseEntity {

    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each column name is given explicitly rather than left to MyBatis-Plus naming rules, so
     * renaming a Java field does not change the column it reads or writes.
     */
    @TableField("business_key")
    private String businessKey;

    @TableField("policy_no")
    private String policyNo;

    @TableField("channel_code")
    private String channelCode;

    @TableField("user_code")
    private String userCode;

    @TableField("plan_code")
    private String planCode;

    @TableField("endorse_type")
    private String endorseType;

    @TableField("status")
    private String status;

    @TableField("jfee_flag")
    private String jfeeFlag;

    /**
     * Boxed and BigDecimal types let a field stay null when its column has no value, rather than
     * defaulting to zero.
     */
    @TableField("pay_times")
    private Integer payTimes;

    /**
     * BigDecimal keeps exact decimal amounts, so 0.10 plus 0.20 gives 0.30 rather than a binary
     * approximation; its equals also compares scale, so 1.0 and 1.00 count as different in the
     * generated equality.
     */
    @TableField("premium")
    private BigDecimal premium;

    @TableField("refund_premium")
    private BigDecimal refundPremium;

    @TableField("install_refund_premium")
    private BigDecimal installRefundPremium;

    /**
     * LocalDateTime carries no zone or offset, so the value is stored and read exactly as the
     * wall-clock time it holds.
     */
    @TableField("cancel_date")
    private LocalDateTime cancelDate;

    @TableField("cancel_flag")
    private String cancelFlag;

    @TableField("cancel_type")
    private String cancelType;

    @TableField("reason")
    private String reason;

    @TableField("payee_name")
    private String payeeName;

    @TableField("payee_account")
    private String payeeAccount;

    @TableField("payee_bank_name")
    private String payeeBankName;

    @TableField("req_refund")
    private String reqRefund;

    @TableField("refund_bank_code")
    private String refundBankCode;

    @TableField("manual")
    private String manual;

    @TableField("err_msg")
    private String errMsg;

    @TableField("request_user")
    private String requestUser;


    /**
     * The columns from here down have no matching name constants below, so code that needs them by
     * name has to write the string itself.
     */
    @TableField("apply_no")
    private String applyNo;

    @TableField("endorse_no")
    private String endorseNo;

    @TableField("sum_amount_chg")
    private BigDecimal sumAmountChg;

    @TableField("sum_premium_chg")
    private BigDecimal sumPremiumChg;

    public static final String BUSINESS_KEY = "business_key";
    public static final String POLICY_NO = "policy_no";
    public static final String CHANNEL_CODE = "channel_code";
    public static final String USER_CODE = "user_code";
    public static final String PLAN_CODE = "plan_code";
    public static final String ENDORSE_TYPE = "endorse_type";
    public static final String STATUS = "status";
    public static final String JFEE_FLAG = "jfee_flag";
    public static final String PAY_TIMES = "pay_times";
    public static final String PREMIUM = "premium";
    public static final String REFUND_PREMIUM = "refund_premium";
    public static final String INSTALL_REFUND_PREMIUM = "install_refund_premium";
    public static final String CANCEL_DATE = "cancel_date";
    public static final String CANCEL_FLAG = "cancel_flag";
    public static final String CANCEL_TYPE = "cancel_type";
    public static final String REASON = "reason";
    public static final String PAYEE_NAME = "payee_name";
    public static final String PAYEE_ACCOUNT = "payee_account";
    public static final String PAYEE_BANK_NAME = "payee_bank_name";
    public static final String REQ_REFUND = "req_refund";
    public static final String REFUND_BANK_CODE = "refund_bank_code";
    public static final String MANUAL = "manual";
    public static final String ERR_MSG = "err_msg";
    public static final String REQUEST_USER = "request_user";

}
