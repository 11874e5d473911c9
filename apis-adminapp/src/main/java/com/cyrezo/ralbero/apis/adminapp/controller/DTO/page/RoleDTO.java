package com.cyrezo.ralbero.apis.adminapp.controller.DTO.page;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Role edit form (JSON body of /rolePerm/saveRole): tree holds the checked menu ids.
 */
@Data
public class RoleDTO implements Serializable {
    private String id;
    private String name;
    private String validFlag;
    private List<String> tree;
}
