/*
 * Flattens one user, one role and one permission into a single serializable row of strings and
 * integers; Lombok's @Data supplies accessors, equals, hashCode and toString.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ApisRolePermissionsVO implements Serializable {

    private String userId;

    private String userName;

    private String roleId;

    private String roleCode;

    private String roleName;

    private String permId;

    private String permName;

    private String permCode;

    private String permIcon;

    private String permUrl;

    private String permTarget;

    private String permParentId;

    private Integer permMenuType;

    private Integer permShowIdx;
}
