package com.cyrezo.ralbero.apis.adminapp.controller.DTO.page;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * Query form and row of the user management page (apis_user with its role).
 */
@Data
public class UserManagePageDTO implements Serializable {
    private Long id;
    private String userCode;
    private String username;
    private String email;
    private String phone;
    private Integer userType;
    private Integer validFlag;
    private Date lastLoginTime;
    private Long roleId;
    private String roleName;
}
