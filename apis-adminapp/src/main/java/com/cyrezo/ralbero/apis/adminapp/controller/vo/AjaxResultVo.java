package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * JSON reply of the edit/delete actions: code 0 = success.
 */
@Data
public class AjaxResultVo implements Serializable {
    private Integer code;
    private String msg;
    private Object data;
}
