/*
 * Holds three string filters (prefix, load type and value type), with Lombok-generated accessors.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ApisCachePage implements Serializable {
    private String prefix;
    private String loadType;
    private String valueType;
}
