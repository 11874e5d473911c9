package com.cyrezo.ralbero.coreapi.common.configs;

import java.io.Serializable;

import lombok.Data;

/**
 * Settings of one outside service, bound from apis.coreapi.serv.&lt;api&gt;.*. HttpRequestServiceImpl
 * reads url, format, method and signKey by these property names.
 */
@Data
public class CoreApiServProperties implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    /** JSON or XML */
    private String format;

    /** GET, or anything else for POST */
    private String method;

    /** secret for signed (sales) calls */
    private String signKey;

    private String user;

    private String userPwd;
}
