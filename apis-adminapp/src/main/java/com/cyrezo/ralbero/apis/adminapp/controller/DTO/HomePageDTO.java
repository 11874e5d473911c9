/*
 * Aggregates the clear, home, logo and menu sections of the home page; the constructor fills the
 * first three with empty instances, while menuInfoDTO stays null until set.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.DTO;

import lombok.Data;

import java.io.Serializable;

@Data
public class HomePageDTO implements Serializable {

    private ClearInfoDTO clearInfoDTO;

    private HomeInfoDTO homeInfoDTO;

    private LogoInfoDTO logoInfoDTO;

    private MenuInfoDTO menuInfoDTO;

    public HomePageDTO(){
        this.clearInfoDTO = new ClearInfoDTO();
        this.homeInfoDTO = new HomeInfoDTO();
        this.logoInfoDTO = new LogoInfoDTO();
    }


}
