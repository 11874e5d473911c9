package com.jd.jrdp.exts.server.bean.request;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * Typed request of IdentityAuthenticationBeanService: the same values the map form of
 * IdentityAuthenticationService carries (operation type and parameters).
 */
@Data
public class RequestBeanVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String optType;
    private Map<String, Object> params;
}
