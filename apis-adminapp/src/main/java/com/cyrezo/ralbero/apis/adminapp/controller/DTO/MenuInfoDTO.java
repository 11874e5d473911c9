/*
 * Carries the list of child entries that make up the menu section.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.DTO;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @description 菜单的相关信息
 */

@Data
public class MenuInfoDTO implements Serializable {

    private List<ChildDTO> childDTOList;

}
