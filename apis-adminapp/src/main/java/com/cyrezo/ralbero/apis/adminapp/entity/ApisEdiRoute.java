/*
 * Maps an EDI route row; its name, context and validFlag match the filters of EdiRouterQueryVo.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * EDI route setting (apis_edi_route).
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisEdiRoute extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String name;

    private String context;

    /**
     * A Boolean, so null stays distinct from false.
     */
    private Boolean validFlag;
}
