/*
 * Maps one row of voucher data to a MyBatis-Plus entity, binding each field to its column through
 * @TableField, with further columns inherited from BaseEntity. Lombok generates the getters,
 * setters that return this so calls can be chained, toString, and equals/hashCode that also
 * compare the superclass fields. The string constants repeat the column names so query code can
 * name columns without literals.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * <p>
 * 描述：增员凭证信息
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@ToString
@Accessors(chain = true)
public class ApisBusiMxAddInsuredVoucher extends BaseEntity {

    /**
     * Keeping this at 1 lets serialized instances stay readable after compatible changes; changing
     * it makes previously serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @TableField("request_id")
    private String requestId;

    @TableField("mx_contract_no")
    private String mxContractNo;

    @TableField("mx_policy_no")
    private String mxPolicyNo;

    @TableField("pk")
    private String pk;

    @TableField("policy_no")
    private String policyNo;

    /**
     * LocalDateTime carries no zone or offset, so these timestamps are stored and read as plain
     * wall-clock values; birthday below holds only a date.
     */
    @TableField("endorse_effective_time")
    private LocalDateTime endorseEffectiveTime;

    @TableField("order_no")
    private String orderNo;

    @TableField("product_code")
    private String productCode;

    /**
     * Money values use BigDecimal so amounts keep their exact decimal scale instead of being
     * rounded through binary floating point.
     */
    @TableField("premium")
    private BigDecimal premium;

    @TableField("face_amount")
    private BigDecimal faceAmount;

    @TableField("premium_version")
    private String premiumVersion;

    @TableField("trans_time")
    private LocalDateTime transTime;

    @TableField("phone_no")
    private String phoneNo;

    @TableField("insured_name")
    private String insuredName;

    @TableField("credential_type")
    private String credentialType;

    @TableField("credential_no")
    private String credentialNo;

    @TableField("gender")
    private String gender;

    @TableField("birthday")
    private LocalDate birthday;

    @TableField("social_security_type")
    private String socialSecurityType;

    @TableField("rela_type")
    private String relaType;

    @TableField("payment_mode")
    private String paymentMode;

    @TableField("transaction_id")
    private String transactionId;

    @TableField("payment_amount")
    private BigDecimal paymentAmount;

    @TableField("pay_time")
    private LocalDateTime payTime;

    @TableField("plan_code")
    private String planCode;

    @TableField("plan_name")
    private String planName;

    @TableField("project_code")
    private String projectCode;





    public static final String REQUEST_ID = "request_id";

    public static final String MX_CONTRACT_NO = "mx_contract_no";

    public static final String MX_POLICY_NO = "mx_policy_no";

    public static final String PK = "pk";

    public static final String POLICY_NO = "policy_no";

    public static final String ENDORSE_EFFECTIVE_TIME = "endorse_effective_time";

    public static final String ORDER_NO = "order_no";

    public static final String PRODUCT_CODE = "product_code";

    public static final String PREMIUM = "premium";

    public static final String FACE_AMOUNT = "face_amount";

    public static final String PREMIUM_VERSION = "premium_version";

    public static final String TRANS_TIME = "trans_time";

    public static final String PHONE_NO = "phone_no";

    public static final String INSURED_NAME = "insured_name";

    public static final String CREDENTIAL_TYPE = "credential_type";

    public static final String CREDENTIAL_NO = "credential_no";

    public static final String GENDER = "gender";

    public static final String BIRTHDAY = "birthday";

    public static final String SOCIAL_SECURITY_TYPE = "social_security_type";

    public static final String RELA_TYPE = "rela_type";

    public static final String PAYMENT_MODE = "payment_mode";

    public static final String TRANSACTION_ID = "transaction_id";

    public static final String PAYMENT_AMOUNT = "payment_amount";

    public static final String PAY_TIME = "pay_time";

    public static final String PLAN_CODE = "plan_code";

    public static final String PLAN_NAME = "plan_name";

    public static final String PROJECT_CODE = "project_code";
}
