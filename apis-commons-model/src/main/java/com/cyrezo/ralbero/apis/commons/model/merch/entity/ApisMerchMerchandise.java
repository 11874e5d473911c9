/*
 * Entity that declares no columns beyond the inherited base set, so it carries only the id, audit
 * and deletion fields.
 */
package com.cyrezo.ralbero.apis.commons.model.merch.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Merchandise.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisMerchMerchandise extends BaseEntity {

    private static final long serialVersionUID = 1L;

}
