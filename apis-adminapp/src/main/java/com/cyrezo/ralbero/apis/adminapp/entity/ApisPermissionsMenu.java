package com.cyrezo.ralbero.apis.adminapp.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Menu entry / permission of the console (apis_permissions_menu); parentId null for a top entry.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPermissionsMenu extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String name;

    private String code;

    private String url;

    private String icon;

    private String target;

    private Long parentId;

    private Integer menuType;

    private Integer showIdx;

    private Integer deleteFlag;
}
