/*
 * Holds one request-and-response record for the apis_busi_mx_sub_insured_order table as a
 * MyBatis-Plus entity: the class-level @TableName binds it to the table and each @TableField binds
 * a field to a column. Request data (type, id, time, company, both contract numbers, endorsement,
 * organisation, project) and response data (response time, result code and message) sit side by
 * side in one row. Setters return the instance, so a record can be filled in one chained
 * expression. The string constants repeat the column names for code that names columns as text.
 * Equality and hashing combine BaseEntity's own equals and hashCode with every field declared
 * here, so two records match only when both levels agree.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import java.time.LocalDateTime;

/**
 * MyBatis-Plus takes the table name from this annotation instead of deriving it from the class
 * name, so the class can be renamed without changing the mapped table.
 */
@TableName("apis_busi_mx_sub_insured_order")
public class ApisBusiMxSubInsuredOrder extends BaseEntity {

    /**
     * Version stamp read by Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**  请求类型 1:新契约， 2:保全， “:”后的为接口中未使用编码 */
    @TableField("request_type")
    private String requestType;

    /**  请求单号 */
    @TableField("request_id")
    private String requestId;

    /**  请求时间 */
    @TableField("request_time")
    private LocalDateTime requestTime;

    /**  政务中台标识 */
    @TableField("company_id")
    private String companyId;

    /**  合同编号 */
    @TableField("mx_contract_no")
    private String mxContractNo;

    /**  合同编号 */
    @TableField("contract_no")
    private String contractNo;

    /**  批单号 */
    @TableField("endorse_no")
    private String endorseNo;

    /**  保全项目编码 保全申请时传入 */
    @TableField("endorse_type")
    private String endorseType;

    /**  辖属机构编码 */
    @TableField("org_id")
    private String orgId;

    /**  响应时间 */
    @TableField("response_time")
    private LocalDateTime responseTime;

    /**  响应状态码 1：成功 2：失败 */
    @TableField("result_code")
    private String resultCode;

    /**  失败原因 */
    @TableField("result_msg")
    private String resultMsg;

    /**  保全项目编码 */
    @TableField("project_code")
    private String projectCode;


    /**请求类型 1:新契约， 2:保全， “:”后的为接口中未使用编码*/
    public static final String REQUEST_TYPE = "request_type";

    /**请求单号*/
    public static final String REQUEST_ID = "request_id";

    /**请求时间*/
    public static final String REQUEST_TIME = "request_time";

    /**政务中台标识*/
    public static final String COMPANY_ID = "company_id";

    /**合同编号*/
    public static final String MX_CONTRACT_NO = "mx_contract_no";

    /**合同编号*/
    public static final String CONTRACT_NO = "contract_no";

    /**批单号*/
    public static final String ENDORSE_NO = "endorse_no";

    /**保全项目编码 保全申请时传入*/
    public static final String ENDORSE_TYPE = "endorse_type";

    /**辖属机构编码*/
    public static final String ORG_ID = "org_id";

    /**响应时间*/
    public static final String RESPONSE_TIME = "response_time";

    /**响应状态码 1：成功 2：失败*/
    public static final String RESULT_CODE = "result_code";

    /**失败原因*/
    public static final String RESULT_MSG = "result_msg";

    /**保全项目编码*/
    public static final String PROJECT_CODE = "project_code";

    /**
     * Returns the request type as text, a code such as "1" or "2" rather than a number, so callers
     * must compare it against string literals.
     */
    public String getRequestType() {
        return this.requestType;
    }

    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Returns a LocalDateTime with no zone or offset; which instant it denotes depends on the zone
     * the writer assumed when setting it.
     */
    public LocalDateTime getRequestTime() {
        return this.requestTime;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    /**
     * mx_contract_no is a column separate from contract_no even though both carry the same
     * description; setting one never fills the other.
     */
    public String getMxContractNo() {
        return this.mxContractNo;
    }

    public String getContractNo() {
        return this.contractNo;
    }

    public String getEndorseNo() {
        return this.endorseNo;
    }

    public String getEndorseType() {
        return this.endorseType;
    }

    public String getOrgId() {
        return this.orgId;
    }

    public LocalDateTime getResponseTime() {
        return this.responseTime;
    }

    /**
     * Returns the result code as text; a check written as "1".equals(getResultCode()) stays
     * null-safe when no code has been set yet.
     */
    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultMsg() {
        return this.resultMsg;
    }

    public String getProjectCode() {
        return this.projectCode;
    }

    /**
     * Every setter assigns the argument as given, with no validation or trimming, and accepts
     * null. It returns this so calls chain, for example new
     * ApisBusiMxSubInsuredOrder().setRequestId(id).setRequestType("2").
     */
    public ApisBusiMxSubInsuredOrder setRequestType(final String requestType) {
        this.requestType = requestType;
        return this;
    }

    public ApisBusiMxSubInsuredOrder setRequestId(final String requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * Stores the reference as given; LocalDateTime is immutable, so later code holding the same
     * reference cannot alter the stored time.
     */
    public ApisBusiMxSubInsuredOrder setRequestTime(final LocalDateTime requestTime) {
        this.requestTime = requestTime;
        return this;
    }

    public ApisBusiMxSubInsuredOrder setCompanyId(final String companyId) {
        this.companyId = companyId;
        return this;
    }

    public ApisBusiMxSubInsuredOrder setMxContractNo(final String mxContractNo) {
        this.mxContractNo = mxContractNo;
        return this;
    }

    public ApisBusiMxSubInsuredOrder setContractNo(final String contractNo) {
        this.contractNo = contractNo;
        return this;
    }

    public ApisBusiMxSubInsuredOrder setEndorseNo(final String endorseNo) {
        this.endorseNo = endorseNo;
        return this;
    }

    public ApisBusiMxSubInsuredOrder setEndorseType(final String endorseType) {
        this.endorseType = endorseType;
        return this;
    }

    public ApisBusiMxSubInsuredOrder setOrgId(final String orgId) {
        this.orgId = orgId;
        return this;
    }

    public ApisBusiMxSubInsuredOrder setResponseTime(final LocalDateTime responseTime) {
        this.responseTime = responseTime;
        return this;
    }

    /**
     * Any string is accepted; nothing here limits the value to the codes listed in the field
     * description.
     */
    public ApisBusiMxSubInsuredOrder setResultCode(final String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public ApisBusiMxSubInsuredOrder setResultMsg(final String resultMsg) {
        this.resultMsg = resultMsg;
        return this;
    }

    public ApisBusiMxSubInsuredOrder setProjectCode(final String projectCode) {
        this.projectCode = projectCode;
        return this;
    }

    /**
     * Lists only the fields declared in this class, in declaration order, reading them through the
     * getters; inherited BaseEntity state is left out because super.toString() is not called, and
     * null fields print as "null".
     */
    public String toString() {
        return "ApisBusiMxSubInsuredOrder(requestType=" + this.getRequestType() + ", requestId=" + this.getRequestId() + ", requestTime=" + this.getRequestTime() + ", companyId=" + this.getCompanyId() + ", mxContractNo=" + this.getMxContractNo() + ", contractNo=" + this.getContractNo() + ", endorseNo=" + this.getEndorseNo() + ", endorseType=" + this.getEndorseType() + ", orgId=" + this.getOrgId() + ", responseTime=" + this.getResponseTime() + ", resultCode=" + this.getResultCode() + ", resultMsg=" + this.getResultMsg() + ", projectCode=" + this.getProjectCode() + ")";
    }

    /**
     * Checks BaseEntity state first through super.equals, then each field in declaration order,
     * and returns false at the first mismatch; two null values in the same field count as equal.
     */
    public boolean equals(final Object o) {
        // The same reference short-circuits to true without reading any field.
        if (o == this) return true;
        // Also rejects null, because instanceof is false for null.
        if (!(o instanceof ApisBusiMxSubInsuredOrder)) return false;
        final ApisBusiMxSubInsuredOrder other = (ApisBusiMxSubInsuredOrder) o;
        // Asks the other object whether it accepts this one; a subclass that overrides canEqual
        // can refuse equality with a plain instance, which keeps equals symmetric in both
        // directions.
        if (!other.canEqual(this)) return false;
        // Folds in the inherited comparison, so two orders with identical fields here still differ
        // when their BaseEntity state differs.
        if (!super.equals(o)) return false;
        final Object this$requestType = this.getRequestType();
        final Object other$requestType = other.getRequestType();
        // This null-safe pattern repeats for every field: null matches only null, otherwise
        // String.equals decides, which is case-sensitive, so "ab" and "AB" differ.
        if (this$requestType == null ? other$requestType != null : !this$requestType.equals(other$requestType))
            return false;
        final Object this$requestId = this.getRequestId();
        final Object other$requestId = other.getRequestId();
        if (this$requestId == null ? other$requestId != null : !this$requestId.equals(other$requestId)) return false;
        final Object this$requestTime = this.getRequestTime();
        final Object other$requestTime = other.getRequestTime();
        // LocalDateTime equality needs the same date and the same time down to the nanosecond, so
        // values truncated to seconds differ from untruncated ones.
        if (this$requestTime == null ? other$requestTime != null : !this$requestTime.equals(other$requestTime))
            return false;
        final Object this$companyId = this.getCompanyId();
        final Object other$companyId = other.getCompanyId();
        if (this$companyId == null ? other$companyId != null : !this$companyId.equals(other$companyId)) return false;
        final Object this$mxContractNo = this.getMxContractNo();
        final Object other$mxContractNo = other.getMxContractNo();
        if (this$mxContractNo == null ? other$mxContractNo != null : !this$mxContractNo.equals(other$mxContractNo))
            return false;
        final Object this$contractNo = this.getContractNo();
        final Object other$contractNo = other.getContractNo();
        if (this$contractNo == null ? other$contractNo != null : !this$contractNo.equals(other$contractNo))
            return false;
        final Object this$endorseNo = this.getEndorseNo();
        final Object other$endorseNo = other.getEndorseNo();
        if (this$endorseNo == null ? other$endorseNo != null : !this$endorseNo.equals(other$endorseNo)) return false;
        final Object this$endorseType = this.getEndorseType();
        final Object other$endorseType = other.getEndorseType();
        if (this$endorseType == null ? other$endorseType != null : !this$endorseType.equals(other$endorseType))
            return false;
        final Object this$orgId = this.getOrgId();
        final Object other$orgId = other.getOrgId();
        if (this$orgId == null ? other$orgId != null : !this$orgId.equals(other$orgId)) return false;
        final Object this$responseTime = this.getResponseTime();
        final Object other$responseTime = other.getResponseTime();
        if (this$responseTime == null ? other$responseTime != null : !this$responseTime.equals(other$responseTime))
            return false;
        final Object this$resultCode = this.getResultCode();
        final Object other$resultCode = other.getResultCode();
        if (this$resultCode == null ? other$resultCode != null : !this$resultCode.equals(other$resultCode))
            return false;
        final Object this$resultMsg = this.getResultMsg();
        final Object other$resultMsg = other.getResultMsg();
        if (this$resultMsg == null ? other$resultMsg != null : !this$resultMsg.equals(other$resultMsg)) return false;
        final Object this$projectCode = this.getProjectCode();
        final Object other$projectCode = other.getProjectCode();
        if (this$projectCode == null ? other$projectCode != null : !this$projectCode.equals(other$projectCode))
            return false;
        return true;
    }

    /**
     * Paired with the instanceof test in equals; a subclass that adds fields should override both
     * so that comparisons between the two levels stay symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ApisBusiMxSubInsuredOrder;
    }

    /**
     * Builds the hash from super.hashCode() and from the same fields equals compares, so equal
     * objects always get equal hashes; each step multiplies the running value by 59 and adds the
     * field's hash, or 43 when the field is null.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $requestType = this.getRequestType();
        // Example: with super.hashCode() equal to 1 and every field null, the first step gives
        // 1*59+43 = 102 and the second gives 102*59+43 = 6061; later steps overflow int and wrap
        // around silently, which hash codes tolerate.
        result = result * PRIME + ($requestType == null ? 43 : $requestType.hashCode());
        final Object $requestId = this.getRequestId();
        result = result * PRIME + ($requestId == null ? 43 : $requestId.hashCode());
        final Object $requestTime = this.getRequestTime();
        result = result * PRIME + ($requestTime == null ? 43 : $requestTime.hashCode());
        final Object $companyId = this.getCompanyId();
        result = result * PRIME + ($companyId == null ? 43 : $companyId.hashCode());
        final Object $mxContractNo = this.getMxContractNo();
        result = result * PRIME + ($mxContractNo == null ? 43 : $mxContractNo.hashCode());
        final Object $contractNo = this.getContractNo();
        result = result * PRIME + ($contractNo == null ? 43 : $contractNo.hashCode());
        final Object $endorseNo = this.getEndorseNo();
        result = result * PRIME + ($endorseNo == null ? 43 : $endorseNo.hashCode());
        final Object $endorseType = this.getEndorseType();
        result = result * PRIME + ($endorseType == null ? 43 : $endorseType.hashCode());
        final Object $orgId = this.getOrgId();
        result = result * PRIME + ($orgId == null ? 43 : $orgId.hashCode());
        final Object $responseTime = this.getResponseTime();
        result = result * PRIME + ($responseTime == null ? 43 : $responseTime.hashCode());
        final Object $resultCode = this.getResultCode();
        result = result * PRIME + ($resultCode == null ? 43 : $resultCode.hashCode());
        final Object $resultMsg = this.getResultMsg();
        result = result * PRIME + ($resultMsg == null ? 43 : $resultMsg.hashCode());
        final Object $projectCode = this.getProjectCode();
        result = result * PRIME + ($projectCode == null ? 43 : $projectCode.hashCode());
        // The result changes whenever any field changes, so a record modified after being put in a
        // HashSet or used as a HashMap key can no longer be found there.
        return result;
    }
}
