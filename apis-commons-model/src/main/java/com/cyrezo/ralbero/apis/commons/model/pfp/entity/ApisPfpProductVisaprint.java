/*
 * Binds a database row to a Java object through MyBatis-Plus, with each field tied to its column
 * by @TableField. Lombok supplies the accessors, with setters that can be chained. The upper-case
 * constants hold the same column names for use when building queries.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Equality and hash code also compare the inherited BaseEntity fields, so two objects with the
 * same values here but different base fields are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ApisPfpProductVisaprint extends BaseEntity {

    /**
     * Fixed serialization version id, so serialized forms stay compatible when fields are edited.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Long rather than long, so productId is null until it is set or loaded, and nothing here
     * checks it.
     */
    @TableField("product_id")
    private Long productId;

    @TableField("visa_type_policy")
    private String visaTypePolicy;

    @TableField("visa_type_endorse")
    private String visaTypeEndorse;

    @TableField("print_template_proposal")
    private String printTemplateProposal;

    @TableField("print_template_policy")
    private String printTemplatePolicy;

    @TableField("print_template_policy_copy")
    private String printTemplatePolicyCopy;

    @TableField("print_template_endorse")
    private String printTemplateEndorse;

    @TableField("print_template_endorse_copy")
    private String printTemplateEndorseCopy;

    public static final String PRODUCT_ID = "product_id";

    public static final String VISA_TYPE_POLICY = "visa_type_policy";

    public static final String VISA_TYPE_ENDORSE = "visa_type_endorse";

    public static final String PRINT_TEMPLATE_PROPOSAL = "print_template_proposal";

    public static final String PRINT_TEMPLATE_POLICY = "print_template_policy";

    public static final String PRINT_TEMPLATE_POLICY_COPY = "print_template_policy_copy";

    public static final String PRINT_TEMPLATE_ENDORSE = "print_template_endorse";

    public static final String PRINT_TEMPLATE_ENDORSE_COPY = "print_template_endorse_copy";

}
