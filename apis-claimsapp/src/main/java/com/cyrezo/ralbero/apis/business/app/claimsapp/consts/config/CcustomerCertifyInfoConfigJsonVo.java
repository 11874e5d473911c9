/*
 * Holds one certificate or person record as a plain value object, with Lombok generating its
 * accessors.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.consts.config;

import java.util.Date;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

@Data
public class CcustomerCertifyInfoConfigJsonVo {

    private String certifyOrPersonFlag;

    private String certifyOrPersonType;

    private String certifyType;

    private String certifyName;

    private String certifyNo;

    /**
     * Bound by Spring from year-month-day text.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date validDate;

}
