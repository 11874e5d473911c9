/*
 * Holds one MX order query as a database row: the request side (sender, message id, time, partner
 * organisation and project, both order numbers) and the response side (policy period, response
 * time, result code and message). Each field maps to a snake_case column through its @TableField
 * name. Lombok generates getters and setters, and chained setters return the same object so a row
 * can be filled in one expression. Equality and hash code also include the fields inherited from
 * BaseEntity.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

/**
 * <p>
 * 查询MX订单返回结果
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisBusiMxNewOrder extends BaseEntity {

    /**
     * Pins the serialization version so that adding fields does not by itself change it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 请求方标识
     */
    @TableField("request_type")
    private String requestType;

    /**
     * 消息全局唯一Id
     */
    @TableField("request_id")
    private String requestId;

    /**
     * 请求时间戳
     */
    @TableField("request_time")
    private LocalDateTime requestTime;

    /**
     * 合作伙伴机构编码
     */
    @TableField("company_id")
    private String companyId;

    /**
     * 合作伙伴项目编码
     */
    @TableField("project_code")
    private String projectCode;

    /**
     * 合作伙伴机构名称
     */
    @TableField("org_name")
    private String orgName;

    /**
     * 机构id
     */
    @TableField("org_id")
    private String orgId;

    /**
     * MX订单号
     */
    @TableField("mx_contract_no")
    private String mxContractNo;

    /**
     * 合作伙伴订单号
     */
    @TableField("contract_no")
    private String contractNo;

    /**
     * 保单生效时间
     */
    @TableField("effective_time")
    private LocalDateTime effectiveTime;

    /**
     * 保单届满时间
     */
    @TableField("expired_time")
    private LocalDateTime expiredTime;

    /**
     * 响应时间
     */
    @TableField("response_time")
    private LocalDateTime responseTime;

    /**
     * 状态码
     */
    @TableField("result_code")
    private String resultCode;

    /**
     * 错误信息
     */
    @TableField("result_msg")
    private String resultMsg;

    /**
     * MX项目编号
     */
    @TableField("mx_project_code")
    private String mxProjectCode;

    public static final String REQUEST_TYPE = "request_type";

    public static final String REQUEST_ID = "request_id";

    public static final String REQUEST_TIME = "request_time";

    public static final String COMPANY_ID = "company_id";

    public static final String PROJECT_CODE = "project_code";

    public static final String ORG_NAME = "org_name";

    public static final String ORG_ID = "org_id";

    public static final String MX_CONTRACT_NO = "mx_contract_no";

    public static final String CONTRACT_NO = "contract_no";

    /**
     * Together with EXPIRED_TIME, these are the columns holding the start and end of the policy
     * period.
     */
    public static final String EFFECTIVE_TIME = "effective_time";

    public static final String EXPIRED_TIME = "expired_time";

    public static final String RESPONSE_TIME = "response_time";

    /**
     * The status code and error text are stored separately, so a row's outcome is read from
     * RESULT_CODE while RESULT_MSG carries the message.
     */
    public static final String RESULT_CODE = "result_code";

    public static final String RESULT_MSG = "result_msg";

    public static final String MX_PROJECT_CODE = "mx_project_code";

}
