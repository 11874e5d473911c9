/*
 * Holds the path used for cache clearing, defaulting to "/ui/clean".
 */
package com.cyrezo.ralbero.apis.adminapp.controller.DTO;

import lombok.Data;

import java.io.Serializable;

/**
 * @description 清缓存的相关信息
 */

@Data
public class ClearInfoDTO implements Serializable {

    private String clearUrl = "/ui/clean";
}
