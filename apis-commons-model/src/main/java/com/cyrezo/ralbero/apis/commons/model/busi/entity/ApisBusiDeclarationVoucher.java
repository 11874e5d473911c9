/*
 * Entity that ties a policy number and plan code to a person type, a risk info string and a start
 * and end date, on top of the base columns.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Declaration voucher plan: policy and plan per person type and period.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiDeclarationVoucher extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("policy_no")
    private String policyNo;

    @TableField("plan_code")
    private String planCode;

    @TableField("plan_person_type")
    private String planPersonType;

    @TableField("plan_risk_info")
    private String planRiskInfo;

    /**
     * Uses java.util.Date like the base timestamps, rather than the java.time types that some
     * other entities use.
     */
    @TableField("start_date")
    private Date startDate;

    @TableField("end_date")
    private Date endDate;
}
