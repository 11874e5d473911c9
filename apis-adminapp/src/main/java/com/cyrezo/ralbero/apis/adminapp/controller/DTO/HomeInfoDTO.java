package com.cyrezo.ralbero.apis.adminapp.controller.DTO;

import lombok.Data;

import java.io.Serializable;

/**
 * Home tab of the console.
 */
@Data
public class HomeInfoDTO implements Serializable {
    private String title = "首页";
    private String href = "welcome";
}
