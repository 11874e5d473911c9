/*
 * Maps one physical-exam task log row, keyed by policy, apply and endorse numbers, to a
 * MyBatis-Plus entity extending BaseEntity, with Lombok generating accessors, chained setters,
 * toString, and equals/hashCode that include the parent fields.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * @description: 体检
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = true)
public class ApisBusiPhyexamTaskLog extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("policy_no")
    private String policyNo;
    @TableField("health_information")
    private String healthInformation;
    @TableField("phyexam_result")
    private String phyexamResult;
    @TableField("phyexam_report")
    private String phyexamReport;
    /**
     * The column name mixes snake_case and camelCase while the field is spelled phyexamReporturl,
     * so this annotation alone supplies the mapping.
     */
    @TableField("phyexam_reportUrl")
    private String phyexamReporturl;
    @TableField("status")
    private String status;
    @TableField("apply_no")
    private String applyNo;
    @TableField("endorse_no")
    private String endorseNo;
    /**
     * Integer rather than int, so an unset count stays null instead of reading as zero.
     */
    @TableField("retry_count")
    private Integer retryCount;
    @TableField("remark")
    private String remark;

    public final static String POLICY_NO = "policy_no";
    public final static String HEALTH_INFORMATION = "health_information";
    public final static String PHYEXAM_RESULT = "phyexam_result";
    public final static String PHYEXAM_REPORT = "phyexam_report";
    public final static String PHYEXAM_REPORTURL = "phyexam_reportUrl";
    public final static String STATUS = "status";
    public final static String APPLY_NO = "apply_no";
    public final static String ENDORSE_NO = "endorse_no";
    public final static String RETRY_COUNT = "retry_count";
    public final static String REMARK = "remark";

}
