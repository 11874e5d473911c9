/*
 * Lombok-generated bean that holds a prefix and a text name.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.cache.vo;

import lombok.Data;

@Data
public class CacheVo {
    private String prefix;
    private String textName;

}
