package com.cyrezo.ralbero.apis.adminapp.controller.edi.action;

/**
 * Filter criteria for the page endpoint, bound from request parameters.
 */
public class EdiActionQueryVo {

    private String name;
    private String context;
    private Boolean validFlag;
}
