/*
 * Entity mapping only inherited base columns; Lombok equality includes the superclass fields
 * because callSuper is true.
 */
package com.cyrezo.ralbero.apis.commons.model.user.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * User permission.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisUserPerms extends BaseEntity {

    private static final long serialVersionUID = 1L;

}
