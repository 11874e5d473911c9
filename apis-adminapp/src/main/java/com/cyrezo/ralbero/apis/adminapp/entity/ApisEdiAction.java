/*
 * Maps an EDI action row: name, context text and a valid flag on top of the base columns.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * EDI action setting (apis_edi_action).
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisEdiAction extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String name;

    private String context;

    /**
     * A Boolean, so null stays distinct from false.
     */
    private Boolean validFlag;
}
