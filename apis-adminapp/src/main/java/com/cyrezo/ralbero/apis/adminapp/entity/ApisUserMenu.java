package com.cyrezo.ralbero.apis.adminapp.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Row of apis_user_menu; no code reads its columns beyond the common ones.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisUserMenu extends BaseEntity {

    private static final long serialVersionUID = 1L;
}
