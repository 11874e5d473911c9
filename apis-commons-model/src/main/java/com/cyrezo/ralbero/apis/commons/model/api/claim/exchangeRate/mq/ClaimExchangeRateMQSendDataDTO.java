/*
 * Holds one exchange-rate row as ten nullable fields, with plain getters and setters and
 * value-based equals, hashCode and toString over all of them. A row is built either through the
 * no-args constructor and setters, through the ten-argument constructor, or through the nested
 * builder. The builder collects values one field at a time, and build() hands them to the
 * ten-argument constructor in field order. Because every field feeds hashCode and each setter
 * changes state in place, a row's hash moves whenever any setter runs.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.exchangeRate.mq;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One exchange-rate row. All ten fields take part in equals, hashCode and toString in declaration
 * order. A new field also has to go into the builder and the all-args constructor, in the same
 * position.
 */
public class ClaimExchangeRateMQSendDataDTO {

    /**
     * gid is compared first in equals and mixed in first in hashCode, but nothing makes it unique.
     * Two rows with the same gid and any other differing field are unequal.
     */
    private String gid;

    /**
     * Being an Integer, base can be null, and equals compares it by value.
     */
    private Integer base;

    /**
     * String equality is case-sensitive, so two rows whose currency values differ only in letter
     * case compare unequal and usually hash differently.
     */
    private String baseCurrency;

    /**
     * The three Date fields are held by reference, not copied. Changing one after the row sits in
     * a hash-based set or map key changes its hash.
     */
    private Date createTime;

    private String exchCurrency;

    private Date exchDate;

    /**
     * BigDecimal equality and hashing count scale. 1.5 (hash 31 * 15 + 1 = 466) and 1.50 (hash 31
     * * 150 + 2 = 4652) are not equal, so two rows with the same rate at different scales differ.
     */
    private BigDecimal exchRate;

    private String exchType;

    private Date modifiedTime;

    private String validInd;

    /**
     * Each call returns a new builder with all fields null, so separate callers never share
     * builder state.
     */
    public static ClaimExchangeRateMQSendDataDTOBuilder builder() {
        return new ClaimExchangeRateMQSendDataDTOBuilder();
    }

    public String getGid() {
        return this.gid;
    }

    public Integer getBase() {
        return this.base;
    }

    public String getBaseCurrency() {
        return this.baseCurrency;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public String getExchCurrency() {
        return this.exchCurrency;
    }

    public Date getExchDate() {
        return this.exchDate;
    }

    public BigDecimal getExchRate() {
        return this.exchRate;
    }

    public String getExchType() {
        return this.exchType;
    }

    public Date getModifiedTime() {
        return this.modifiedTime;
    }

    public String getValidInd() {
        return this.validInd;
    }

    /**
     * Each setter replaces the field in place. A row changed this way while it sits in a HashSet
     * or serves as a HashMap key may no longer be found there, because its hashCode changes.
     */
    public void setGid(final String gid) {
        this.gid = gid;
    }

    public void setBase(final Integer base) {
        this.base = base;
    }

    public void setBaseCurrency(final String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setExchCurrency(final String exchCurrency) {
        this.exchCurrency = exchCurrency;
    }

    public void setExchDate(final Date exchDate) {
        this.exchDate = exchDate;
    }

    public void setExchRate(final BigDecimal exchRate) {
        this.exchRate = exchRate;
    }

    public void setExchType(final String exchType) {
        this.exchType = exchType;
    }

    public void setModifiedTime(final Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setValidInd(final String validInd) {
        this.validInd = validInd;
    }

    /**
     * canEqual is asked of the other object, so a subclass that narrows it keeps the result
     * symmetric. Null fields match only null.
     */
    @Override
    public boolean equals(final Object o) {
        // The identity check returns early, so comparing a row with itself skips the ten field
        // comparisons.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without reaching any
        // getter.
        if (!(o instanceof ClaimExchangeRateMQSendDataDTO)) return false;
        final ClaimExchangeRateMQSendDataDTO other = (ClaimExchangeRateMQSendDataDTO) o;
        if (!other.canEqual(this)) return false;
        // Fields are checked in declaration order, and the method returns false at the first
        // mismatch. The last two fields are reached only when the first eight all match.
        final Object this$gid = this.getGid();
        final Object other$gid = other.getGid();
        if (this$gid == null ? other$gid != null : !this$gid.equals(other$gid)) return false;
        final Object this$base = this.getBase();
        final Object other$base = other.getBase();
        // Integer.equals compares values, so two separately boxed Integers holding 7 are equal. A
        // null base equals only another null base.
        if (this$base == null ? other$base != null : !this$base.equals(other$base)) return false;
        final Object this$baseCurrency = this.getBaseCurrency();
        final Object other$baseCurrency = other.getBaseCurrency();
        if (this$baseCurrency == null ? other$baseCurrency != null : !this$baseCurrency.equals(other$baseCurrency)) return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        // Date.equals compares millisecond values, so two distinct Date objects for the same
        // instant are equal.
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime)) return false;
        final Object this$exchCurrency = this.getExchCurrency();
        final Object other$exchCurrency = other.getExchCurrency();
        if (this$exchCurrency == null ? other$exchCurrency != null : !this$exchCurrency.equals(other$exchCurrency)) return false;
        final Object this$exchDate = this.getExchDate();
        final Object other$exchDate = other.getExchDate();
        if (this$exchDate == null ? other$exchDate != null : !this$exchDate.equals(other$exchDate)) return false;
        final Object this$exchRate = this.getExchRate();
        final Object other$exchRate = other.getExchRate();
        if (this$exchRate == null ? other$exchRate != null : !this$exchRate.equals(other$exchRate)) return false;
        final Object this$exchType = this.getExchType();
        final Object other$exchType = other.getExchType();
        if (this$exchType == null ? other$exchType != null : !this$exchType.equals(other$exchType)) return false;
        final Object this$modifiedTime = this.getModifiedTime();
        final Object other$modifiedTime = other.getModifiedTime();
        if (this$modifiedTime == null ? other$modifiedTime != null : !this$modifiedTime.equals(other$modifiedTime)) return false;
        final Object this$validInd = this.getValidInd();
        final Object other$validInd = other.getValidInd();
        if (this$validInd == null ? other$validInd != null : !this$validInd.equals(other$validInd)) return false;
        return true;
    }

    /**
     * It is protected so a subclass can override it. equals calls it on the other object, so a
     * subclass override decides whether plain instances of this class count as equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ClaimExchangeRateMQSendDataDTO;
    }

    /**
     * Ten steps, each taking result * 59 and adding the field hash, or 43 for null. With all
     * fields null the first two steps give 102 and 6061, and later steps wrap around int without
     * error.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $gid = this.getGid();
        // Worked start: with gid "A", whose String hash is 65, result becomes 1 * 59 + 65 = 124.
        // With gid null it becomes 102.
        result = result * PRIME + ($gid == null ? 43 : $gid.hashCode());
        final Object $base = this.getBase();
        // Integer.hashCode is the value itself. With gid null and base 1, result is 102 * 59 + 1 =
        // 6019.
        result = result * PRIME + ($base == null ? 43 : $base.hashCode());
        final Object $baseCurrency = this.getBaseCurrency();
        result = result * PRIME + ($baseCurrency == null ? 43 : $baseCurrency.hashCode());
        final Object $createTime = this.getCreateTime();
        // Date.hashCode folds the millisecond value into an int, so equal instants give equal
        // hashes. This matches the equality check above.
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $exchCurrency = this.getExchCurrency();
        result = result * PRIME + ($exchCurrency == null ? 43 : $exchCurrency.hashCode());
        final Object $exchDate = this.getExchDate();
        result = result * PRIME + ($exchDate == null ? 43 : $exchDate.hashCode());
        final Object $exchRate = this.getExchRate();
        // The rate's hash depends on its scale as well as its digits, which matches the
        // scale-sensitive equality check.
        result = result * PRIME + ($exchRate == null ? 43 : $exchRate.hashCode());
        final Object $exchType = this.getExchType();
        result = result * PRIME + ($exchType == null ? 43 : $exchType.hashCode());
        final Object $modifiedTime = this.getModifiedTime();
        result = result * PRIME + ($modifiedTime == null ? 43 : $modifiedTime.hashCode());
        final Object $validInd = this.getValidInd();
        result = result * PRIME + ($validInd == null ? 43 : $validInd.hashCode());
        // The final value can be negative after int overflow. Callers that use it as an index must
        // mask or take a modulus themselves.
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as "null". Dates print through Date.toString, which uses the JVM
        // default time zone, so the same row can print differently on machines with different zone
        // settings.
        return "ClaimExchangeRateMQSendDataDTO(gid=" + this.getGid() + ", base=" + this.getBase() + ", baseCurrency=" + this.getBaseCurrency() + ", createTime=" + this.getCreateTime() + ", exchCurrency=" + this.getExchCurrency() + ", exchDate=" + this.getExchDate() + ", exchRate=" + this.getExchRate() + ", exchType=" + this.getExchType() + ", modifiedTime=" + this.getModifiedTime() + ", validInd=" + this.getValidInd() + ")";
    }

    /**
     * Leaves every field null, for filling through setters.
     */
    public ClaimExchangeRateMQSendDataDTO() {
    }

    /**
     * Arguments follow field order. Several neighbouring parameters share a type (String, Date),
     * so swapping two of them still compiles.
     */
    public ClaimExchangeRateMQSendDataDTO(final String gid, final Integer base, final String baseCurrency, final Date createTime, final String exchCurrency, final Date exchDate, final BigDecimal exchRate, final String exchType, final Date modifiedTime, final String validInd) {
        // Each parameter is stored as given, with no null checks or conversions, so a row built
        // here can hold any mix of null and set fields.
        this.gid = gid;
        this.base = base;
        this.baseCurrency = baseCurrency;
        this.createTime = createTime;
        this.exchCurrency = exchCurrency;
        this.exchDate = exchDate;
        this.exchRate = exchRate;
        this.exchType = exchType;
        this.modifiedTime = modifiedTime;
        this.validInd = validInd;
    }

    /**
     * Fields left unset stay null in the built row, and nothing is validated. Each build() call
     * makes a new object from the builder's current values.
     */
    public static class ClaimExchangeRateMQSendDataDTOBuilder {
        /**
         * These ten fields mirror the row's fields one to one, in the same order, and start null
         * until their methods are called.
         */
        private String gid;
        private Integer base;
        private String baseCurrency;
        private Date createTime;
        private String exchCurrency;
        private Date exchDate;
        private BigDecimal exchRate;
        private String exchType;
        private Date modifiedTime;
        private String validInd;

        /**
         * This constructor is package-private, so code outside the package uses builder().
         */
        ClaimExchangeRateMQSendDataDTOBuilder() {
        }

        /**
         * Every builder method stores its argument and returns the same builder for chaining.
         * Calling one twice keeps only the last value.
         */
        public ClaimExchangeRateMQSendDataDTOBuilder gid(final String gid) {
            this.gid = gid;
            return this;
        }

        public ClaimExchangeRateMQSendDataDTOBuilder base(final Integer base) {
            this.base = base;
            return this;
        }

        public ClaimExchangeRateMQSendDataDTOBuilder baseCurrency(final String baseCurrency) {
            this.baseCurrency = baseCurrency;
            return this;
        }

        public ClaimExchangeRateMQSendDataDTOBuilder createTime(final Date createTime) {
            this.createTime = createTime;
            return this;
        }

        public ClaimExchangeRateMQSendDataDTOBuilder exchCurrency(final String exchCurrency) {
            this.exchCurrency = exchCurrency;
            return this;
        }

        /**
         * Only the reference is kept. Changing the passed Date later, before or after build(),
         * also changes what the built row holds.
         */
        public ClaimExchangeRateMQSendDataDTOBuilder exchDate(final Date exchDate) {
            this.exchDate = exchDate;
            return this;
        }

        /**
         * Pass the rate with the scale the row should compare by. For example, new
         * BigDecimal("1.5") and new BigDecimal("1.50") give rows that are not equal.
         */
        public ClaimExchangeRateMQSendDataDTOBuilder exchRate(final BigDecimal exchRate) {
            this.exchRate = exchRate;
            return this;
        }

        public ClaimExchangeRateMQSendDataDTOBuilder exchType(final String exchType) {
            this.exchType = exchType;
            return this;
        }

        public ClaimExchangeRateMQSendDataDTOBuilder modifiedTime(final Date modifiedTime) {
            this.modifiedTime = modifiedTime;
            return this;
        }

        public ClaimExchangeRateMQSendDataDTOBuilder validInd(final String validInd) {
            this.validInd = validInd;
            return this;
        }

        /**
         * The argument order here must match the constructor's parameter order exactly. Since
         * build() does not reset the builder, a second call yields an equal but distinct row that
         * shares the same Date and BigDecimal references.
         */
        public ClaimExchangeRateMQSendDataDTO build() {
            return new ClaimExchangeRateMQSendDataDTO(this.gid, this.base, this.baseCurrency, this.createTime, this.exchCurrency, this.exchDate, this.exchRate, this.exchType, this.modifiedTime, this.validInd);
        }

        @Override
        public String toString() {
            // Prints the builder's current values, with "null" for fields not yet set. This lets a
            // partly filled builder be logged before build() is called.
            return "ClaimExchangeRateMQSendDataDTO.ClaimExchangeRateMQSendDataDTOBuilder(gid=" + this.gid + ", base=" + this.base + ", baseCurrency=" + this.baseCurrency + ", createTime=" + this.createTime + ", exchCurrency=" + this.exchCurrency + ", exchDate=" + this.exchDate + ", exchRate=" + this.exchRate + ", exchType=" + this.exchType + ", modifiedTime=" + this.modifiedTime + ", validInd=" + this.validInd + ")";
        }
    }
}
