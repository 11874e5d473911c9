/*
 * Holds one row of order and voucher data as a MyBatis-Plus entity, where each of the 21 instance
 * fields is bound to a database column through @TableField and the 21 string constants repeat
 * those column names. Values enter through the chained setters or through reflection when the
 * mapper fills a row, and leave through the getters. equals and hashCode compare every field
 * through its getter and first defer to BaseEntity through super, so inherited state and local
 * fields decide together. canEqual lets subclasses opt out of equality with this class. No call
 * order is required, because every field may be null and set at any time.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * No constructor is declared, so only the implicit no-argument one exists and a new instance has
 * every field null until setters or the mapper fill it. The superclass supplies equals, hashCode
 * and canEqual behaviour that the overrides below chain into.
 */
public class ApisBusiMxNewOrderVoucher extends BaseEntity {

    /**
     * Column names here and in the constants below must stay identical. The constants are plain
     * strings the compiler cannot check against these annotations.
     */
    @TableField("mx_contract_no")
    private String mxContractNo;

    /**
     * Kept next to mxContractNo, but no code here links the two values. Each is stored, compared
     * and hashed on its own.
     */
    @TableField("mx_policy_no")
    private String mxPolicyNo;

    /**
     * equals and hashCode weigh this field exactly like every other one. Two instances with the
     * same pk but any other differing field are therefore unequal.
     */
    @TableField("pk")
    private String pk;

    /**
     * Stored as text, so leading zeros and letters survive as given. String.equals is
     * case-sensitive, so "ab1" and "AB1" make instances unequal.
     */
    @TableField("policy_no")
    private String policyNo;

    /**
     * Like planCode and projectCode below, this is a free-form String, and no code here restricts
     * it to a known set of codes.
     */
    @TableField("product_code")
    private String productCode;

    /**
     * Monetary values use BigDecimal to avoid binary rounding. Compare amounts with compareTo when
     * scale should not matter.
     */
    @TableField("premium")
    private BigDecimal premium;

    /**
     * The setter accepts any value, including negative amounts, amounts of any scale and null,
     * with no rounding or check.
     */
    @TableField("face_amount")
    private BigDecimal faceAmount;

    /**
     * This value, along with credentialNo and every other field, is written verbatim into toString
     * output.
     */
    @TableField("insured_name")
    private String insuredName;

    /**
     * No code here checks that credentialType and credentialNo fit together. Each is compared on
     * its own in equals.
     */
    @TableField("credential_type")
    private String credentialType;

    @TableField("credential_no")
    private String credentialNo;

    /**
     * A plain String with no enum or allowed-value check, so any spelling is stored as given.
     */
    @TableField("gender")
    private String gender;

    /**
     * Date only, with no time part. payTime below carries a time but no zone.
     */
    @TableField("birthday")
    private LocalDate birthday;

    /**
     * socialSecurityType, relaType and paymentMode are all unchecked Strings whose meaning comes
     * only from whatever writes them.
     */
    @TableField("social_security_type")
    private String socialSecurityType;

    @TableField("rela_type")
    private String relaType;

    @TableField("payment_mode")
    private String paymentMode;

    /**
     * Compared and hashed like the other text fields. No uniqueness is enforced by this class.
     */
    @TableField("transaction_id")
    private String transactionId;

    /**
     * Nothing ties this amount to premium. A payment amount that differs from the premium is
     * stored without complaint.
     */
    @TableField("payment_amount")
    private BigDecimal paymentAmount;

    /**
     * LocalDateTime carries no zone or offset, so the time is read in whatever zone the writer
     * used.
     */
    @TableField("pay_time")
    private LocalDateTime payTime;

    /**
     * planCode and planName are independent fields, so a name that does not match its code is not
     * detected here.
     */
    @TableField("plan_code")
    private String planCode;

    @TableField("plan_name")
    private String planName;

    /**
     * Last mapped field. It is also the last one folded into toString, equals and hashCode, so a
     * new field must be added after it in all three methods.
     */
    @TableField("project_code")
    private String projectCode;
    /**
     * Fixed stream version for serialized instances. Raise it when a field change makes old
     * serialized forms incompatible.
     */
    private static final long serialVersionUID = 1;
    /**
     * These are compile-time constant Strings, so javac inlines their values into calling classes.
     * After changing one, callers must be recompiled or they keep the old text.
     */
    public static final String MX_CONTRACT_NO = "mx_contract_no";
    public static final String MX_POLICY_NO = "mx_policy_no";
    public static final String PK = "pk";
    public static final String POLICY_NO = "policy_no";
    public static final String PRODUCT_CODE = "product_code";
    public static final String PREMIUM = "premium";
    public static final String FACE_AMOUNT = "face_amount";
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

    /**
     * Plain accessors that return the stored value. null means the column was not set or not
     * loaded.
     */
    public String getMxContractNo() {
        return this.mxContractNo;
    }

    /**
     * Each getter hands back the stored reference itself, and equals, hashCode and toString read
     * fields only through these getters.
     */
    public String getMxPolicyNo() {
        return this.mxPolicyNo;
    }

    public String getPk() {
        return this.pk;
    }

    public String getPolicyNo() {
        return this.policyNo;
    }

    public String getProductCode() {
        return this.productCode;
    }

    /**
     * BigDecimal is immutable, so a caller cannot alter the stored premium through the returned
     * reference. It can only replace it with setPremium.
     */
    public BigDecimal getPremium() {
        return this.premium;
    }

    public BigDecimal getFaceAmount() {
        return this.faceAmount;
    }

    public String getInsuredName() {
        return this.insuredName;
    }

    public String getCredentialType() {
        return this.credentialType;
    }

    public String getCredentialNo() {
        return this.credentialNo;
    }

    public String getGender() {
        return this.gender;
    }

    /**
     * LocalDate is immutable, so sharing the returned reference cannot change this instance.
     */
    public LocalDate getBirthday() {
        return this.birthday;
    }

    public String getSocialSecurityType() {
        return this.socialSecurityType;
    }

    public String getRelaType() {
        return this.relaType;
    }

    public String getPaymentMode() {
        return this.paymentMode;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public BigDecimal getPaymentAmount() {
        return this.paymentAmount;
    }

    /**
     * LocalDateTime is immutable, so the returned value cannot be changed in place. A new time
     * needs setPayTime.
     */
    public LocalDateTime getPayTime() {
        return this.payTime;
    }

    public String getPlanCode() {
        return this.planCode;
    }

    public String getPlanName() {
        return this.planName;
    }

    public String getProjectCode() {
        return this.projectCode;
    }

    /**
     * Setters return this so calls chain, e.g. new
     * ApisBusiMxNewOrderVoucher().setPolicyNo(a).setPremium(b). None of them validates or copies
     * its argument.
     */
    public ApisBusiMxNewOrderVoucher setMxContractNo(final String mxContractNo) {
        // Replacing a field changes the result of hashCode. This holds for every setter below.
        this.mxContractNo = mxContractNo;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setMxPolicyNo(final String mxPolicyNo) {
        this.mxPolicyNo = mxPolicyNo;
        return this;
    }

    /**
     * Accepts null like every other setter. A null pk then counts as 43 in hashCode.
     */
    public ApisBusiMxNewOrderVoucher setPk(final String pk) {
        this.pk = pk;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setPolicyNo(final String policyNo) {
        this.policyNo = policyNo;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setProductCode(final String productCode) {
        this.productCode = productCode;
        return this;
    }

    /**
     * The amount is kept exactly, with its scale. new BigDecimal("100") and new
     * BigDecimal("100.00") give instances that equals treats as different.
     */
    public ApisBusiMxNewOrderVoucher setPremium(final BigDecimal premium) {
        this.premium = premium;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setFaceAmount(final BigDecimal faceAmount) {
        this.faceAmount = faceAmount;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setInsuredName(final String insuredName) {
        this.insuredName = insuredName;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setCredentialType(final String credentialType) {
        this.credentialType = credentialType;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setCredentialNo(final String credentialNo) {
        this.credentialNo = credentialNo;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setGender(final String gender) {
        this.gender = gender;
        return this;
    }

    /**
     * No range check, so a birthday in the future or far in the past is stored as given.
     */
    public ApisBusiMxNewOrderVoucher setBirthday(final LocalDate birthday) {
        this.birthday = birthday;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setSocialSecurityType(final String socialSecurityType) {
        this.socialSecurityType = socialSecurityType;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setRelaType(final String relaType) {
        this.relaType = relaType;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setPaymentMode(final String paymentMode) {
        this.paymentMode = paymentMode;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    /**
     * No relation to premium is checked, and the value keeps whatever scale the caller built it
     * with.
     */
    public ApisBusiMxNewOrderVoucher setPaymentAmount(final BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
        return this;
    }

    /**
     * The value is stored with whatever nanosecond precision it carries, and equals later compares
     * that full precision.
     */
    public ApisBusiMxNewOrderVoucher setPayTime(final LocalDateTime payTime) {
        this.payTime = payTime;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setPlanCode(final String planCode) {
        this.planCode = planCode;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setPlanName(final String planName) {
        this.planName = planName;
        return this;
    }

    public ApisBusiMxNewOrderVoucher setProjectCode(final String projectCode) {
        this.projectCode = projectCode;
        return this;
    }

    /**
     * Unlike equals and hashCode, this method does not call super, so BaseEntity's state is absent
     * from the printed text.
     */
    @Override
    public String toString() {
        // Prints every field in declaration order, and null fields appear as the text "null". A
        // field added to the class must be added here by hand.
        return "ApisBusiMxNewOrderVoucher(mxContractNo=" + getMxContractNo() + ", mxPolicyNo=" + getMxPolicyNo() + ", pk=" + getPk() + ", policyNo=" + getPolicyNo() + ", productCode=" + getProductCode() + ", premium=" + getPremium() + ", faceAmount=" + getFaceAmount() + ", insuredName=" + getInsuredName() + ", credentialType=" + getCredentialType() + ", credentialNo=" + getCredentialNo() + ", gender=" + getGender() + ", birthday=" + getBirthday() + ", socialSecurityType=" + getSocialSecurityType() + ", relaType=" + getRelaType() + ", paymentMode=" + getPaymentMode() + ", transactionId=" + getTransactionId() + ", paymentAmount=" + getPaymentAmount() + ", payTime=" + getPayTime() + ", planCode=" + getPlanCode() + ", planName=" + getPlanName() + ", projectCode=" + getProjectCode() + ")";
    }

    /**
     * Returns true only when the other object is an instance of this class, accepts this class
     * through canEqual, passes BaseEntity's equals, and matches all 21 fields. Each field must be
     * both null or equal by its own equals.
     */
    @Override
    public boolean equals(final Object o) {
        // The identity shortcut returns at once and skips all field reads. It also makes
        // x.equals(x) true even if a field's own equals were irreflexive.
        if (o == this) {
            return true;
        }
        // Also returns false for null, because instanceof is false for null.
        if (!(o instanceof ApisBusiMxNewOrderVoucher)) {
            return false;
        }
        // The cast cannot throw ClassCastException, because the instanceof test above has already
        // passed.
        ApisBusiMxNewOrderVoucher other = (ApisBusiMxNewOrderVoucher) o;
        // The other side's canEqual must run before the field checks. A subclass that overrides
        // canEqual can then refuse equality with this class, which keeps a.equals(b) and
        // b.equals(a) in agreement. super.equals brings BaseEntity's state into the comparison.
        if (!other.canEqual(this) || !super.equals(o)) {
            return false;
        }
        // Fields are read through getters rather than directly, so a subclass that overrides a
        // getter changes what equals compares.
        Object this$mxContractNo = getMxContractNo();
        Object other$mxContractNo = other.getMxContractNo();
        // Two null values count as equal. A null and a non-null value never do.
        if (this$mxContractNo == null) {
            if (other$mxContractNo != null) {
                return false;
            }
        } else if (!this$mxContractNo.equals(other$mxContractNo)) {
            return false;
        }
        Object this$mxPolicyNo = getMxPolicyNo();
        Object other$mxPolicyNo = other.getMxPolicyNo();
        if (this$mxPolicyNo == null) {
            if (other$mxPolicyNo != null) {
                return false;
            }
        } else if (!this$mxPolicyNo.equals(other$mxPolicyNo)) {
            return false;
        }
        Object this$pk = getPk();
        Object other$pk = other.getPk();
        if (this$pk == null) {
            if (other$pk != null) {
                return false;
            }
        } else if (!this$pk.equals(other$pk)) {
            return false;
        }
        Object this$policyNo = getPolicyNo();
        Object other$policyNo = other.getPolicyNo();
        if (this$policyNo == null) {
            if (other$policyNo != null) {
                return false;
            }
        } else if (!this$policyNo.equals(other$policyNo)) {
            return false;
        }
        Object this$productCode = getProductCode();
        Object other$productCode = other.getProductCode();
        if (this$productCode == null) {
            if (other$productCode != null) {
                return false;
            }
        } else if (!this$productCode.equals(other$productCode)) {
            return false;
        }
        // BigDecimal.equals also compares scale, so a premium of 1.0 does not equal one of 1.00.
        // Amounts read back from the database can therefore differ from ones built in code.
        Object this$premium = getPremium();
        Object other$premium = other.getPremium();
        if (this$premium == null) {
            if (other$premium != null) {
                return false;
            }
        } else if (!this$premium.equals(other$premium)) {
            return false;
        }
        // Scale-sensitive like premium, and the same holds for paymentAmount below.
        Object this$faceAmount = getFaceAmount();
        Object other$faceAmount = other.getFaceAmount();
        if (this$faceAmount == null) {
            if (other$faceAmount != null) {
                return false;
            }
        } else if (!this$faceAmount.equals(other$faceAmount)) {
            return false;
        }
        Object this$insuredName = getInsuredName();
        Object other$insuredName = other.getInsuredName();
        if (this$insuredName == null) {
            if (other$insuredName != null) {
                return false;
            }
        } else if (!this$insuredName.equals(other$insuredName)) {
            return false;
        }
        Object this$credentialType = getCredentialType();
        Object other$credentialType = other.getCredentialType();
        if (this$credentialType == null) {
            if (other$credentialType != null) {
                return false;
            }
        } else if (!this$credentialType.equals(other$credentialType)) {
            return false;
        }
        Object this$credentialNo = getCredentialNo();
        Object other$credentialNo = other.getCredentialNo();
        if (this$credentialNo == null) {
            if (other$credentialNo != null) {
                return false;
            }
        } else if (!this$credentialNo.equals(other$credentialNo)) {
            return false;
        }
        Object this$gender = getGender();
        Object other$gender = other.getGender();
        if (this$gender == null) {
            if (other$gender != null) {
                return false;
            }
        } else if (!this$gender.equals(other$gender)) {
            return false;
        }
        // LocalDate.equals compares year, month and day, so birthdays built from the same date in
        // different ways are equal.
        Object this$birthday = getBirthday();
        Object other$birthday = other.getBirthday();
        if (this$birthday == null) {
            if (other$birthday != null) {
                return false;
            }
        } else if (!this$birthday.equals(other$birthday)) {
            return false;
        }
        Object this$socialSecurityType = getSocialSecurityType();
        Object other$socialSecurityType = other.getSocialSecurityType();
        if (this$socialSecurityType == null) {
            if (other$socialSecurityType != null) {
                return false;
            }
        } else if (!this$socialSecurityType.equals(other$socialSecurityType)) {
            return false;
        }
        Object this$relaType = getRelaType();
        Object other$relaType = other.getRelaType();
        if (this$relaType == null) {
            if (other$relaType != null) {
                return false;
            }
        } else if (!this$relaType.equals(other$relaType)) {
            return false;
        }
        Object this$paymentMode = getPaymentMode();
        Object other$paymentMode = other.getPaymentMode();
        if (this$paymentMode == null) {
            if (other$paymentMode != null) {
                return false;
            }
        } else if (!this$paymentMode.equals(other$paymentMode)) {
            return false;
        }
        Object this$transactionId = getTransactionId();
        Object other$transactionId = other.getTransactionId();
        if (this$transactionId == null) {
            if (other$transactionId != null) {
                return false;
            }
        } else if (!this$transactionId.equals(other$transactionId)) {
            return false;
        }
        Object this$paymentAmount = getPaymentAmount();
        Object other$paymentAmount = other.getPaymentAmount();
        if (this$paymentAmount == null) {
            if (other$paymentAmount != null) {
                return false;
            }
        } else if (!this$paymentAmount.equals(other$paymentAmount)) {
            return false;
        }
        // LocalDateTime.equals includes nanoseconds, so 10:00:00 and 10:00:00.000001 on the same
        // day make two instances unequal.
        Object this$payTime = getPayTime();
        Object other$payTime = other.getPayTime();
        if (this$payTime == null) {
            if (other$payTime != null) {
                return false;
            }
        } else if (!this$payTime.equals(other$payTime)) {
            return false;
        }
        Object this$planCode = getPlanCode();
        Object other$planCode = other.getPlanCode();
        if (this$planCode == null) {
            if (other$planCode != null) {
                return false;
            }
        } else if (!this$planCode.equals(other$planCode)) {
            return false;
        }
        Object this$planName = getPlanName();
        Object other$planName = other.getPlanName();
        if (this$planName == null) {
            if (other$planName != null) {
                return false;
            }
        } else if (!this$planName.equals(other$planName)) {
            return false;
        }
        Object this$projectCode = getProjectCode();
        Object other$projectCode = other.getProjectCode();
        if (this$projectCode == null) {
            if (other$projectCode != null) {
                return false;
            }
        } else if (!this$projectCode.equals(other$projectCode)) {
            return false;
        }
        // Reached only when every field matched. The field order here must stay in step with
        // hashCode, or equal objects could hash differently.
        return true;
    }

    /**
     * Overrides the canEqual declared by a supertype. A subclass that adds fields should override
     * this too, so it does not compare equal to a plain instance.
     */
    @Override
    protected boolean canEqual(final Object other) {
        // Also false for null. Any subclass instance passes, so without an override a subclass
        // instance can equal a plain instance with the same field values.
        return other instanceof ApisBusiMxNewOrderVoucher;
    }

    @Override
    public int hashCode() {
        // Starts from BaseEntity's hash so the hash covers the same state as super.equals in
        // equals().
        int result = super.hashCode();
        Object $mxContractNo = getMxContractNo();
        // Each step multiplies by 59 and adds the field's hash, or 43 when the field is null.
        // Starting from 1 with a null mxContractNo gives 1 * 59 + 43 = 102. Overflow wraps
        // silently in int arithmetic, which is harmless for hashing.
        result = (result * 59) + ($mxContractNo == null ? 43 : $mxContractNo.hashCode());
        Object $mxPolicyNo = getMxPolicyNo();
        // Continuing the worked example, a mxPolicyNo of "A" has hash code 65, so 102 becomes 102
        // * 59 + 65 = 6083.
        result = (result * 59) + ($mxPolicyNo == null ? 43 : $mxPolicyNo.hashCode());
        Object $pk = getPk();
        result = (result * 59) + ($pk == null ? 43 : $pk.hashCode());
        Object $policyNo = getPolicyNo();
        result = (result * 59) + ($policyNo == null ? 43 : $policyNo.hashCode());
        Object $productCode = getProductCode();
        result = (result * 59) + ($productCode == null ? 43 : $productCode.hashCode());
        // BigDecimal.hashCode depends on scale just as its equals does, which keeps this hash
        // consistent with the scale-sensitive amount checks in equals.
        Object $premium = getPremium();
        result = (result * 59) + ($premium == null ? 43 : $premium.hashCode());
        Object $faceAmount = getFaceAmount();
        result = (result * 59) + ($faceAmount == null ? 43 : $faceAmount.hashCode());
        Object $insuredName = getInsuredName();
        result = (result * 59) + ($insuredName == null ? 43 : $insuredName.hashCode());
        Object $credentialType = getCredentialType();
        result = (result * 59) + ($credentialType == null ? 43 : $credentialType.hashCode());
        Object $credentialNo = getCredentialNo();
        result = (result * 59) + ($credentialNo == null ? 43 : $credentialNo.hashCode());
        Object $gender = getGender();
        result = (result * 59) + ($gender == null ? 43 : $gender.hashCode());
        Object $birthday = getBirthday();
        result = (result * 59) + ($birthday == null ? 43 : $birthday.hashCode());
        Object $socialSecurityType = getSocialSecurityType();
        result = (result * 59) + ($socialSecurityType == null ? 43 : $socialSecurityType.hashCode());
        Object $relaType = getRelaType();
        result = (result * 59) + ($relaType == null ? 43 : $relaType.hashCode());
        Object $paymentMode = getPaymentMode();
        result = (result * 59) + ($paymentMode == null ? 43 : $paymentMode.hashCode());
        Object $transactionId = getTransactionId();
        result = (result * 59) + ($transactionId == null ? 43 : $transactionId.hashCode());
        Object $paymentAmount = getPaymentAmount();
        result = (result * 59) + ($paymentAmount == null ? 43 : $paymentAmount.hashCode());
        Object $payTime = getPayTime();
        // LocalDateTime.hashCode covers the full date and time, matching the nanosecond-precise
        // comparison in equals.
        result = (result * 59) + ($payTime == null ? 43 : $payTime.hashCode());
        Object $planCode = getPlanCode();
        result = (result * 59) + ($planCode == null ? 43 : $planCode.hashCode());
        Object $planName = getPlanName();
        result = (result * 59) + ($planName == null ? 43 : $planName.hashCode());
        // The last field is folded straight into the return value instead of being stored in
        // result first.
        Object $projectCode = getProjectCode();
        // Changing any field changes the hash. An instance should not be mutated while it is held
        // in a hash-based set or used as a map key.
        return (result * 59) + ($projectCode == null ? 43 : $projectCode.hashCode());
    }
}
