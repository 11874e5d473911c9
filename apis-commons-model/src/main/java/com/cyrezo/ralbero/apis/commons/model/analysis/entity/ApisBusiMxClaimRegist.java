/*
 * Holds one claim registration row as a MyBatis-Plus entity that extends BaseEntity. Each instance
 * field is bound to a table column by @TableField, and Lombok generates the accessors, chained
 * setters, builder and constructors. The fields cover the request, the claim and policy numbers,
 * the accident place, the insured person, the payee's bank details and the response result. The
 * static string constants repeat column names so query code can name columns without writing
 * literals.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class ApisBusiMxClaimRegist extends BaseEntity {

    /**
     * Pinned so that Java serialization, where it applies, does not derive a version id from the
     * class shape, which changes whenever fields are added.
     */
    private static final long serialVersionUID=1L;

    /**
     * The request_* fields describe the incoming request; response_time, result_code and
     * result_msg further down record how it was answered.
     */
    @TableField("request_type")
    private String requestType;

    @TableField("request_id")
    private String requestId;

    @TableField("request_time")
    private LocalDateTime requestTime;

    @TableField("company_id")
    private String companyId;

    @TableField("mx_report_no")
    private String mxReportNo;

    @TableField("regist_no")
    private String registNo;

    @TableField("order_no")
    private String orderNo;

    @TableField("contract_no")
    private String contractNo;

    @TableField("mx_policy_no")
    private String mxPolicyNo;

    @TableField("policy_no")
    private String policyNo;

    @TableField("pk")
    private String pk;

    @TableField("claim_apply_id")
    private String claimApplyId;

    @TableField("context")
    private String context;

    @TableField("accident_address")
    private String accidentAddress;

    @TableField("accident_province")
    private String accidentProvince;

    @TableField("accident_city")
    private String accidentCity;

    @TableField("accident_district")
    private String accidentDistrict;

    /**
     * BigDecimal keeps amounts as exact decimals, so 0.10 plus 0.20 gives exactly 0.30 with no
     * binary rounding.
     */
    @TableField("app_claim_amount")
    private BigDecimal appClaimAmount;

    @TableField("report_time")
    private LocalDateTime reportTime;

    @TableField("damage_time")
    private LocalDateTime damageTime;

    @TableField("premium")
    private BigDecimal premium;

    @TableField("report_name")
    private String reportName;

    @TableField("report_phone")
    private String reportPhone;

    @TableField("insured_name")
    private String insuredName;

    @TableField("insured_id_type")
    private String insuredIdType;

    @TableField("insured_id_no")
    private String insuredIdNo;

    /**
     * The field and the column are both spelled caseDetils / case_detils. A rename must change the
     * annotation and the CASE_DETILS constant together, or the mapping and the queries stop
     * matching the table.
     */
    @TableField("case_detils")
    private String caseDetils;

    @TableField("account_no")
    private String accountNo;

    @TableField("payee_bank_account_name")
    private String payeeBankAccountName;

    @TableField("payee_bank_name")
    private String payeeBankName;

    @TableField("bank_branch_name")
    private String bankBranchName;

    /**
     * Spelled povince in the column, the field and PAYEE_BANK_POVINCE alike, so the three must be
     * kept in step.
     */
    @TableField("payee_bank_povince")
    private String payeeBankPovince;

    @TableField("payee_bank_city")
    private String payeeBankCity;

    @TableField("payee_cnaps_code")
    private String payeeCnapsCode;

    @TableField("payee_id_type")
    private String payeeIdType;

    @TableField("payee_id_no")
    private String payeeIdNo;

    @TableField("payee_phone")
    private String payeePhone;

    @TableField("response_time")
    private LocalDateTime responseTime;

    @TableField("result_code")
    private String resultCode;

    @TableField("result_msg")
    private String resultMsg;

    @TableField("project_code")
    private String projectCode;

    public static final String REQUEST_TYPE = "request_type";

    public static final String REQUEST_ID = "request_id";

    public static final String REQUEST_TIME = "request_time";

    public static final String COMPANY_ID = "company_id";

    public static final String MX_REPORT_NO = "mx_report_no";

    public static final String REGIST_NO = "regist_no";

    public static final String ORDER_NO = "order_no";

    public static final String CONTRACT_NO = "contract_no";

    public static final String MX_POLICY_NO = "mx_policy_no";

    public static final String POLICY_NO = "policy_no";

    public static final String PK = "pk";

    public static final String CLAIM_APPLY_ID = "claim_apply_id";

    public static final String CONTEXT = "context";

    public static final String ACCIDENT_ADDRESS = "accident_address";

    public static final String ACCIDENT_PROVINCE = "accident_province";

    public static final String ACCIDENT_CITY = "accident_city";

    public static final String ACCIDENT_DISTRICT = "accident_district";

    public static final String APP_CLAIM_AMOUNT = "app_claim_amount";

    public static final String REPORT_TIME = "report_time";

    public static final String DAMAGE_TIME = "damage_time";

    public static final String PREMIUM = "premium";

    public static final String REPORT_NAME = "report_name";

    public static final String REPORT_PHONE = "report_phone";

    public static final String INSURED_NAME = "insured_name";

    public static final String INSURED_ID_TYPE = "insured_id_type";

    public static final String INSURED_ID_NO = "insured_id_no";

    public static final String CASE_DETILS = "case_detils";

    public static final String ACCOUNT_NO = "account_no";

    public static final String PAYEE_BANK_ACCOUNT_NAME = "payee_bank_account_name";

    public static final String PAYEE_BANK_NAME = "payee_bank_name";

    public static final String BANK_BRANCH_NAME = "bank_branch_name";

    public static final String PAYEE_BANK_POVINCE = "payee_bank_povince";

    public static final String PAYEE_BANK_CITY = "payee_bank_city";

    /**
     * Constants for the response-side columns, used when filtering or sorting by the outcome of a
     * request.
     */
    public static final String RESPONSE_TIME = "response_time";

    public static final String RESULT_CODE = "result_code";

    public static final String RESULT_MSG = "result_msg";

    public static final String PROJECT_CODE = "project_code";
}
