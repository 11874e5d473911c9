/*
 * Carries userCode, bdCode and bdName as query values, with Lombok-generated accessors.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import lombok.Data;

@Data
public class BDInfoQueryVo {

    private String userCode;

    private String bdCode;

    private String bdName;
}
