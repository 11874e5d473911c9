/*
 * Entity with no columns of its own; it maps only the inherited base columns, and equals compares
 * those as well.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Access log.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisBusiAccessLog extends BaseEntity {

    private static final long serialVersionUID = 1L;

}
