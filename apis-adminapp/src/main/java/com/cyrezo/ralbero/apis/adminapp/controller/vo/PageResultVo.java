package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Paged JSON reply for the layui tables: code 0 = success.
 */
@Data
public class PageResultVo<T> implements Serializable {
    private Integer code;
    private Long count;
    private String msg;
    private List<T> data;
}
