package com.cyrezo.ralbero.apis.adminapp.controller.DTO;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * One menu entry of the home page menu tree.
 */
@Data
public class ChildDTO implements Serializable {
    private String title;
    private String icon;
    private String href;
    private String target;
    private List<ChildDTO> childDTOList;
}
