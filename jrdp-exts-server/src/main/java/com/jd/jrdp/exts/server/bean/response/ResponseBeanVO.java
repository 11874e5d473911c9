package com.jd.jrdp.exts.server.bean.response;

import java.io.Serializable;

import lombok.Data;

/**
 * Typed result of IdentityAuthenticationBeanService, with the keys of the map form (see Constants:
 * code, msg, data).
 */
@Data
public class ResponseBeanVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String msg;
    private Object data;
}
