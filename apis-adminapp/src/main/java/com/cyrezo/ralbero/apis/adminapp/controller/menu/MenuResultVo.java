package com.cyrezo.ralbero.apis.adminapp.controller.menu;

import lombok.Data;

import java.io.Serializable;

/**
 * Reply of /menu/loadMenu: the whole menu list (code 0 = success).
 */
@Data
public class MenuResultVo implements Serializable {
    private Integer code;
    private String msg;
    private Integer count;
    private Object data;
}
