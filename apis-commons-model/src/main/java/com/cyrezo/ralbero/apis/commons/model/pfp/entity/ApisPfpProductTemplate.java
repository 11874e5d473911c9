/*
 * Entity adding nothing to the inherited base columns; equality and hashing come from those fields
 * because callSuper is true.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Product template.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpProductTemplate extends BaseEntity {

    private static final long serialVersionUID = 1L;

}
