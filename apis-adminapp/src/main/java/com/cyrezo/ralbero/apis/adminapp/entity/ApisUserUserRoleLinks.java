package com.cyrezo.ralbero.apis.adminapp.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Row of apis_user_user_role_links; no code reads its columns beyond the common ones.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisUserUserRoleLinks extends BaseEntity {

    private static final long serialVersionUID = 1L;
}
