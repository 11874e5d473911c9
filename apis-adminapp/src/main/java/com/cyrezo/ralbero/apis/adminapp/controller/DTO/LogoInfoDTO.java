/*
 * Holds the console's logo block; the title and link have defaults, and the image stays null
 * unless set.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.DTO;

import lombok.Data;

import java.io.Serializable;

/**
 * Logo block of the console.
 */
@Data
public class LogoInfoDTO implements Serializable {
    private String title = "APIS";
    private String image;
    private String href = "";
}
