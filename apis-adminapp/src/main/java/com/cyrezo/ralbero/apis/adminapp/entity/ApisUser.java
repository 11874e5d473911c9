/*
 * Maps a console user row, holding identity, contact, status and last sign-in fields on top of the
 * base columns.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import java.util.Date;

/**
 * Console user signed in through CAS (apis_user).
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisUser extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String userCode;

    private String username;

    private String password;

    private Integer userType;

    private String email;

    private String phone;

    private Integer sexType;

    private Integer validFlag;

    private Integer deleteFlag;

    /**
     * dateCreated and lastUpdated are columns of this table, kept apart from the create and update
     * times of the base entity.
     */
    private Date dateCreated;

    private Date lastUpdated;

    private String lastLoginIp;

    private Date lastLoginTime;
}
