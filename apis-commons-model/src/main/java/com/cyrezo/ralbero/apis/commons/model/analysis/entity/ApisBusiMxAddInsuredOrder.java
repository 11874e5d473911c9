/*
 * Maps one row of apis_busi_mx_add_insured_order. A row holds the request's type, id, time and
 * company, the mxContractNo next to contractNo and endorseNo, the org and project codes, and the
 * outcome as response time, result code and message. Setters return this so calls chain, and
 * equals and hashCode also cover the BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import java.time.LocalDateTime;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Add-insured endorsement order received from the Mx channel.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@TableName("apis_busi_mx_add_insured_order")
public class ApisBusiMxAddInsuredOrder extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("request_type")
    private String requestType;

    @TableField("request_id")
    private String requestId;

    /**
     * LocalDateTime has no zone or offset, so requestTime and responseTime mean whatever zone the
     * writer used.
     */
    @TableField("request_time")
    private LocalDateTime requestTime;

    @TableField("company_id")
    private String companyId;

    @TableField("mx_contract_no")
    private String mxContractNo;

    @TableField("contract_no")
    private String contractNo;

    @TableField("endorse_no")
    private String endorseNo;

    @TableField("org_id")
    private String orgId;

    @TableField("response_time")
    private LocalDateTime responseTime;

    @TableField("result_code")
    private String resultCode;

    @TableField("result_msg")
    private String resultMsg;

    @TableField("project_code")
    private String projectCode;
}
