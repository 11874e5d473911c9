/*
 * Entity holding one Integer count per contract number, plus the audit and delete fields of
 * BaseEntity. It has no @TableName, so MyBatis-Plus picks its table from its naming settings, not
 * from an annotation.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Serial number counter per contract number.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiCounter extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField("contract_no")
    private String contractNo;

    @TableField("count_value")
    private Integer countValue;
}
