/*
 * Holds one voucher row for the apis_busi_mx_sub_insured_voucher table as a MyBatis-Plus entity,
 * with @TableName binding the class and @TableField binding each field to a column. A row ties a
 * request id, two contract numbers and an order number to a policy identified by mx_policy_no, pk
 * and policy_no. It also carries the endorsement premium and face amount, the effective and
 * surrender dates, the refund amount, and the time, code and comment of a status change. Amounts
 * are BigDecimal and times are LocalDateTime; fluent setters let a row be filled in one chain, and
 * string constants repeat the column names for code that names columns as text. Equality and
 * hashing combine BaseEntity's equals and hashCode with all sixteen fields declared here.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * MyBatis-Plus reads the table name from this annotation rather than from the class name, so
 * renaming the class leaves the mapping intact.
 */
@TableName("apis_busi_mx_sub_insured_voucher")
public class ApisBusiMxSubInsuredVoucher extends BaseEntity {

    /**
     * Version stamp read by Java serialization; changing it breaks deserialization of instances
     * written under the old value.
     */
    private static final long serialVersionUID = 1L;
    /**  请求单号 */
    @TableField("request_id")
    private String requestId;

    /**  合同编号 */
    @TableField("mx_contract_no")
    private String mxContractNo;

    /**  合同编号 */
    @TableField("contract_no")
    private String contractNo;

    /**  政务中台保单号 */
    @TableField("mx_policy_no")
    private String mxPolicyNo;

    /**  三方公司PK，一个mx_policy_no下唯一 */
    @TableField("pk")
    private String pk;

    /**  保单号 */
    @TableField("policy_no")
    private String policyNo;

    /**  保全申请单号 */
    @TableField("order_no")
    private String orderNo;

    /**  批减保费，单单保费 */
    @TableField("endorse_premium")
    private BigDecimal endorsePremium;

    /**  批减保额，单单保额 */
    @TableField("endorse_face_amount")
    private BigDecimal endorseFaceAmount;

    /**  保单生效日期 */
    @TableField("effective_date")
    private LocalDateTime effectiveDate;

    /**  保单失效日期，退保失效日期，新契约时为保单终止日期 */
    @TableField("surrender_date")
    private LocalDateTime surrenderDate;

    /**  退费/追收保费 */
    @TableField("refund_premium")
    private BigDecimal refundPremium;

    /**  结案时间 */
    @TableField("status_chg_time")
    private LocalDateTime statusChgTime;

    /**  保单状态
1 新契约成功
2 拒保
3 撤件
4 保单回退
5 保单恢复（预留）
6 保单生效
7 批单生效（新增保额不在公司新核心，后续公司接入后传这个节点状态）
8 退保成功
9 新契约失败(32)
10 异常件(33) */
    @TableField("status_chg_result")
    private String statusChgResult;

    /**  回退/撤件原因 */
    @TableField("status_chg_comment")
    private String statusChgComment;

    /**  保全项目编码 */
    @TableField("project_code")
    private String projectCode;


    /**请求单号*/
    public static final String REQUEST_ID = "request_id";

    /**合同编号*/
    public static final String MX_CONTRACT_NO = "mx_contract_no";

    /**合同编号*/
    public static final String CONTRACT_NO = "contract_no";

    /**政务中台保单号*/
    public static final String MX_POLICY_NO = "mx_policy_no";

    /**三方公司PK，一个mx_policy_no下唯一*/
    public static final String PK = "pk";

    /**保单号*/
    public static final String POLICY_NO = "policy_no";

    /**保全申请单号*/
    public static final String ORDER_NO = "order_no";

    /**批减保费，单单保费*/
    public static final String ENDORSE_PREMIUM = "endorse_premium";

    /**批减保额，单单保额*/
    public static final String ENDORSE_FACE_AMOUNT = "endorse_face_amount";

    /**保单生效日期*/
    public static final String EFFECTIVE_DATE = "effective_date";

    /**保单失效日期，退保失效日期，新契约时为保单终止日期*/
    public static final String SURRENDER_DATE = "surrender_date";

    /**退费/追收保费*/
    public static final String REFUND_PREMIUM = "refund_premium";

    /**结案时间*/
    public static final String STATUS_CHG_TIME = "status_chg_time";

    /**保单状态
1 新契约成功
2 拒保
3 撤件
4 保单回退
5 保单恢复（预留）
6 保单生效
7 批单生效（新增保额不在公司新核心，后续公司接入后传这个节点状态）
8 退保成功
9 新契约失败(32)
10 异常件(33)*/
    public static final String STATUS_CHG_RESULT = "status_chg_result";

    /**回退/撤件原因*/
    public static final String STATUS_CHG_COMMENT = "status_chg_comment";

    /**保全项目编码*/
    public static final String PROJECT_CODE = "project_code";

    /**
     * Returns the request id exactly as set; matching a voucher to an order record with the same
     * request id is left to query code, since nothing in this class links the two.
     */
    public String getRequestId() {
        return this.requestId;
    }

    public String getMxContractNo() {
        return this.mxContractNo;
    }

    public String getContractNo() {
        return this.contractNo;
    }

    public String getMxPolicyNo() {
        return this.mxPolicyNo;
    }

    /**
     * pk is an ordinary mapped String column with no key annotation here; its described uniqueness
     * within one mx_policy_no is not checked by this class.
     */
    public String getPk() {
        return this.pk;
    }

    public String getPolicyNo() {
        return this.policyNo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    /**
     * Returns the amount with the scale it was stored with; compare amounts with compareTo,
     * because BigDecimal.equals also compares scale.
     */
    public BigDecimal getEndorsePremium() {
        return this.endorsePremium;
    }

    public BigDecimal getEndorseFaceAmount() {
        return this.endorseFaceAmount;
    }

    /**
     * Returns a zone-less LocalDateTime; callers comparing it with the current time must use the
     * same zone the value was written in.
     */
    public LocalDateTime getEffectiveDate() {
        return this.effectiveDate;
    }

    /**
     * The column serves several meanings per its description; the getter returns the value exactly
     * as set and does not tell which case applies.
     */
    public LocalDateTime getSurrenderDate() {
        return this.surrenderDate;
    }

    /**
     * One column holds both refunded and collected premium per its description; the getter returns
     * the value exactly as set, sign included.
     */
    public BigDecimal getRefundPremium() {
        return this.refundPremium;
    }

    public LocalDateTime getStatusChgTime() {
        return this.statusChgTime;
    }

    /**
     * Returns the status code as text, "1" to "10"; as a String it sorts "10" before "2", so
     * convert it to a number before any range check or ordering.
     */
    public String getStatusChgResult() {
        return this.statusChgResult;
    }

    public String getStatusChgComment() {
        return this.statusChgComment;
    }

    public String getProjectCode() {
        return this.projectCode;
    }

    /**
     * Every setter assigns the argument unchecked, accepts null, and returns this for chaining,
     * for example new ApisBusiMxSubInsuredVoucher().setRequestId(id).setStatusChgResult("8").
     */
    public ApisBusiMxSubInsuredVoucher setRequestId(final String requestId) {
        this.requestId = requestId;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setMxContractNo(final String mxContractNo) {
        this.mxContractNo = mxContractNo;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setContractNo(final String contractNo) {
        this.contractNo = contractNo;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setMxPolicyNo(final String mxPolicyNo) {
        this.mxPolicyNo = mxPolicyNo;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setPk(final String pk) {
        this.pk = pk;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setPolicyNo(final String policyNo) {
        this.policyNo = policyNo;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setOrderNo(final String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    /**
     * Stores the reference as given; BigDecimal is immutable, so the amount cannot change
     * afterwards, but its scale is kept: setting 100 on one voucher and 100.00 on another makes
     * them unequal.
     */
    public ApisBusiMxSubInsuredVoucher setEndorsePremium(final BigDecimal endorsePremium) {
        this.endorsePremium = endorsePremium;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setEndorseFaceAmount(final BigDecimal endorseFaceAmount) {
        this.endorseFaceAmount = endorseFaceAmount;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setEffectiveDate(final LocalDateTime effectiveDate) {
        this.effectiveDate = effectiveDate;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setSurrenderDate(final LocalDateTime surrenderDate) {
        this.surrenderDate = surrenderDate;
        return this;
    }

    /**
     * Accepts negative and zero amounts alike; no rounding or scale adjustment is applied before
     * storing.
     */
    public ApisBusiMxSubInsuredVoucher setRefundPremium(final BigDecimal refundPremium) {
        this.refundPremium = refundPremium;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setStatusChgTime(final LocalDateTime statusChgTime) {
        this.statusChgTime = statusChgTime;
        return this;
    }

    /**
     * Accepts any String; nothing here restricts the value to the listed status codes, so checking
     * the code is up to the caller.
     */
    public ApisBusiMxSubInsuredVoucher setStatusChgResult(final String statusChgResult) {
        this.statusChgResult = statusChgResult;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setStatusChgComment(final String statusChgComment) {
        this.statusChgComment = statusChgComment;
        return this;
    }

    public ApisBusiMxSubInsuredVoucher setProjectCode(final String projectCode) {
        this.projectCode = projectCode;
        return this;
    }

    /**
     * Lists only the fields declared in this class, in declaration order, via the getters;
     * BaseEntity state is omitted because super.toString() is not called. BigDecimal amounts print
     * through BigDecimal.toString, which can switch to exponent form such as 1E+3 when the scale
     * is negative.
     */
    public String toString() {
        return "ApisBusiMxSubInsuredVoucher(requestId=" + this.getRequestId() + ", mxContractNo=" + this.getMxContractNo() + ", contractNo=" + this.getContractNo() + ", mxPolicyNo=" + this.getMxPolicyNo() + ", pk=" + this.getPk() + ", policyNo=" + this.getPolicyNo() + ", orderNo=" + this.getOrderNo() + ", endorsePremium=" + this.getEndorsePremium() + ", endorseFaceAmount=" + this.getEndorseFaceAmount() + ", effectiveDate=" + this.getEffectiveDate() + ", surrenderDate=" + this.getSurrenderDate() + ", refundPremium=" + this.getRefundPremium() + ", statusChgTime=" + this.getStatusChgTime() + ", statusChgResult=" + this.getStatusChgResult() + ", statusChgComment=" + this.getStatusChgComment() + ", projectCode=" + this.getProjectCode() + ")";
    }

    /**
     * Compares inherited state first through super.equals, then each of the sixteen fields in
     * declaration order, returning false at the first difference; two nulls in the same field
     * count as equal.
     */
    public boolean equals(final Object o) {
        // Identical references return true without reading fields.
        if (o == this) return true;
        // Also returns false for null, since instanceof never matches null.
        if (!(o instanceof ApisBusiMxSubInsuredVoucher)) return false;
        final ApisBusiMxSubInsuredVoucher other = (ApisBusiMxSubInsuredVoucher) o;
        // Lets the other object veto the comparison; a subclass overriding canEqual can refuse to
        // equal a plain voucher, keeping equals symmetric.
        if (!other.canEqual(this)) return false;
        // Two vouchers with the same fields here still differ when their BaseEntity state differs.
        if (!super.equals(o)) return false;
        final Object this$requestId = this.getRequestId();
        final Object other$requestId = other.getRequestId();
        // Null-safe pattern used for every field: null matches only null, otherwise the field's
        // own equals decides, which for String is case-sensitive.
        if (this$requestId == null ? other$requestId != null : !this$requestId.equals(other$requestId)) return false;
        final Object this$mxContractNo = this.getMxContractNo();
        final Object other$mxContractNo = other.getMxContractNo();
        if (this$mxContractNo == null ? other$mxContractNo != null : !this$mxContractNo.equals(other$mxContractNo))
            return false;
        final Object this$contractNo = this.getContractNo();
        final Object other$contractNo = other.getContractNo();
        if (this$contractNo == null ? other$contractNo != null : !this$contractNo.equals(other$contractNo))
            return false;
        final Object this$mxPolicyNo = this.getMxPolicyNo();
        final Object other$mxPolicyNo = other.getMxPolicyNo();
        if (this$mxPolicyNo == null ? other$mxPolicyNo != null : !this$mxPolicyNo.equals(other$mxPolicyNo))
            return false;
        final Object this$pk = this.getPk();
        final Object other$pk = other.getPk();
        if (this$pk == null ? other$pk != null : !this$pk.equals(other$pk)) return false;
        final Object this$policyNo = this.getPolicyNo();
        final Object other$policyNo = other.getPolicyNo();
        if (this$policyNo == null ? other$policyNo != null : !this$policyNo.equals(other$policyNo)) return false;
        final Object this$orderNo = this.getOrderNo();
        final Object other$orderNo = other.getOrderNo();
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
        final Object this$endorsePremium = this.getEndorsePremium();
        final Object other$endorsePremium = other.getEndorsePremium();
        // BigDecimal.equals also compares scale, so premiums of 10.0 and 10.00 make two vouchers
        // unequal although the amounts are numerically the same.
        if (this$endorsePremium == null ? other$endorsePremium != null : !this$endorsePremium.equals(other$endorsePremium))
            return false;
        final Object this$endorseFaceAmount = this.getEndorseFaceAmount();
        final Object other$endorseFaceAmount = other.getEndorseFaceAmount();
        if (this$endorseFaceAmount == null ? other$endorseFaceAmount != null : !this$endorseFaceAmount.equals(other$endorseFaceAmount))
            return false;
        final Object this$effectiveDate = this.getEffectiveDate();
        final Object other$effectiveDate = other.getEffectiveDate();
        // LocalDateTime equality needs the same date and time down to the nanosecond; a value
        // truncated to seconds differs from an untruncated one.
        if (this$effectiveDate == null ? other$effectiveDate != null : !this$effectiveDate.equals(other$effectiveDate))
            return false;
        final Object this$surrenderDate = this.getSurrenderDate();
        final Object other$surrenderDate = other.getSurrenderDate();
        if (this$surrenderDate == null ? other$surrenderDate != null : !this$surrenderDate.equals(other$surrenderDate))
            return false;
        final Object this$refundPremium = this.getRefundPremium();
        final Object other$refundPremium = other.getRefundPremium();
        if (this$refundPremium == null ? other$refundPremium != null : !this$refundPremium.equals(other$refundPremium))
            return false;
        final Object this$statusChgTime = this.getStatusChgTime();
        final Object other$statusChgTime = other.getStatusChgTime();
        if (this$statusChgTime == null ? other$statusChgTime != null : !this$statusChgTime.equals(other$statusChgTime))
            return false;
        final Object this$statusChgResult = this.getStatusChgResult();
        final Object other$statusChgResult = other.getStatusChgResult();
        // Status codes compare as exact strings, so " 1" or "01" does not match "1".
        if (this$statusChgResult == null ? other$statusChgResult != null : !this$statusChgResult.equals(other$statusChgResult))
            return false;
        final Object this$statusChgComment = this.getStatusChgComment();
        final Object other$statusChgComment = other.getStatusChgComment();
        if (this$statusChgComment == null ? other$statusChgComment != null : !this$statusChgComment.equals(other$statusChgComment))
            return false;
        final Object this$projectCode = this.getProjectCode();
        final Object other$projectCode = other.getProjectCode();
        if (this$projectCode == null ? other$projectCode != null : !this$projectCode.equals(other$projectCode))
            return false;
        return true;
    }

    /**
     * Paired with the instanceof test in equals; a subclass adding fields should override both so
     * comparisons between the two levels stay symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ApisBusiMxSubInsuredVoucher;
    }

    /**
     * Combines super.hashCode() with the same sixteen fields equals compares, so equal vouchers
     * always hash alike; each step multiplies the running value by 59 and adds the field's hash,
     * or 43 for null.
     */
    public int hashCode() {
        final int PRIME = 59;
        // Starting from the inherited hash matches the super.equals call in equals, so inherited
        // state affects both.
        int result = super.hashCode();
        final Object $requestId = this.getRequestId();
        // Example: with super.hashCode() equal to 0 and requestId null, this step gives 0*59+43 =
        // 43; a null mxContractNo next gives 43*59+43 = 2580. Later steps overflow int and wrap
        // silently, which is acceptable for a hash.
        result = result * PRIME + ($requestId == null ? 43 : $requestId.hashCode());
        final Object $mxContractNo = this.getMxContractNo();
        result = result * PRIME + ($mxContractNo == null ? 43 : $mxContractNo.hashCode());
        final Object $contractNo = this.getContractNo();
        result = result * PRIME + ($contractNo == null ? 43 : $contractNo.hashCode());
        final Object $mxPolicyNo = this.getMxPolicyNo();
        result = result * PRIME + ($mxPolicyNo == null ? 43 : $mxPolicyNo.hashCode());
        final Object $pk = this.getPk();
        result = result * PRIME + ($pk == null ? 43 : $pk.hashCode());
        final Object $policyNo = this.getPolicyNo();
        result = result * PRIME + ($policyNo == null ? 43 : $policyNo.hashCode());
        final Object $orderNo = this.getOrderNo();
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        final Object $endorsePremium = this.getEndorsePremium();
        // BigDecimal.hashCode depends on scale as well, consistent with equals, so 10.0 and 10.00
        // can hash differently.
        result = result * PRIME + ($endorsePremium == null ? 43 : $endorsePremium.hashCode());
        final Object $endorseFaceAmount = this.getEndorseFaceAmount();
        result = result * PRIME + ($endorseFaceAmount == null ? 43 : $endorseFaceAmount.hashCode());
        final Object $effectiveDate = this.getEffectiveDate();
        result = result * PRIME + ($effectiveDate == null ? 43 : $effectiveDate.hashCode());
        final Object $surrenderDate = this.getSurrenderDate();
        result = result * PRIME + ($surrenderDate == null ? 43 : $surrenderDate.hashCode());
        final Object $refundPremium = this.getRefundPremium();
        result = result * PRIME + ($refundPremium == null ? 43 : $refundPremium.hashCode());
        final Object $statusChgTime = this.getStatusChgTime();
        result = result * PRIME + ($statusChgTime == null ? 43 : $statusChgTime.hashCode());
        final Object $statusChgResult = this.getStatusChgResult();
        result = result * PRIME + ($statusChgResult == null ? 43 : $statusChgResult.hashCode());
        final Object $statusChgComment = this.getStatusChgComment();
        result = result * PRIME + ($statusChgComment == null ? 43 : $statusChgComment.hashCode());
        final Object $projectCode = this.getProjectCode();
        result = result * PRIME + ($projectCode == null ? 43 : $projectCode.hashCode());
        // The value changes whenever any field changes, so a voucher modified after being stored
        // in a HashSet or used as a HashMap key can no longer be found there.
        return result;
    }
}
