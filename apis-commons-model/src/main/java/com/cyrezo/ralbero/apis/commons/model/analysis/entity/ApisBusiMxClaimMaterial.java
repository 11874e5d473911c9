/*
 * Maps one row of the platform claim material table to a MyBatis-Plus entity: a request's type, ID
 * and time, the company, report, policy and contract numbers, and the response time, code and
 * message returned for it. Each field's @TableField takes its column name from a public string
 * constant at the end of the class. Lombok generates getters, setters that return this so calls
 * can be chained, toString, and equals and hashCode that also compare the BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 平台理赔材料表
 * </p>
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
@ToString
public class ApisBusiMxClaimMaterial extends BaseEntity {

    /**
     * Fixed serialization version; changing it stops instances serialized under the old value from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 请求类型
     */
    @TableField(REQUEST_TYPE)
    private String requestType;

    /**
     * 请求唯一ID-流水号
     */
    @TableField(REQUEST_ID)
    private String requestId;

    /**
     * 请求时间(日期格式)
     */
    @TableField(REQUEST_TIME)
    private LocalDateTime requestTime;

    /**
     * 企业ID
     */
    @TableField(COMPANY_ID)
    private String companyId;

    /**
     * 平台报案编号
     */
    @TableField(MX_REPORT_NO)
    private String mxReportNo;

    /**
     * 保险公司报案号
     */
    @TableField(REGIST_NO)
    private String registNo;

    /**
     * 合同号（公共字段）
     */
    @TableField(CONTRACT_NO)
    private String contractNo;

    /**
     * 平台保单号
     */
    @TableField(MX_POLICY_NO)
    private String mxPolicyNo;

    /**
     * 保单号（公共字段）
     */
    @TableField(POLICY_NO)
    private String policyNo;

    /**
     * 响应时间(日期格式)
     */
    @TableField(RESPONSE_TIME)
    private LocalDateTime responseTime;

    /**
     * 结果码
     */
    @TableField(RESULT_CODE)
    private String resultCode;

    /**
     * 结果信息
     */
    @TableField(RESULT_MSG)
    private String resultMsg;

    /**
     * 项目码
     */
    @TableField(PROJECT_CODE)
    private String projectCode;

    public static final String REQUEST_TYPE = "request_type";
    public static final String REQUEST_ID = "request_id";
    public static final String REQUEST_TIME = "request_time";
    public static final String COMPANY_ID = "company_id";
    public static final String MX_REPORT_NO = "mx_report_no";
    public static final String REGIST_NO = "regist_no";
    public static final String CONTRACT_NO = "contract_no";
    public static final String MX_POLICY_NO = "mx_policy_no";
    public static final String POLICY_NO = "policy_no";
    public static final String RESPONSE_TIME = "response_time";
    public static final String RESULT_CODE = "result_code";
    public static final String RESULT_MSG = "result_msg";
    public static final String PROJECT_CODE = "project_code";

}
