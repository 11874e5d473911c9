/*
 * Maps a console role row; validFlag and deleteFlag are integer codes held beside the delete
 * columns of the base entity.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Role of the console users (apis_role).
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisRole extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String name;

    private String code;

    private Integer validFlag;

    private Integer deleteFlag;
}
