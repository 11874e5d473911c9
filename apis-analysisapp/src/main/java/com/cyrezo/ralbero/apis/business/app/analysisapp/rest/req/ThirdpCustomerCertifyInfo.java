/*
 * Holds one certificate or person record sent in a request; Lombok generates the accessors, and
 * the validity date is read and written as yyyy-MM-dd HH:mm:ss by both Spring form binding and
 * Jackson JSON.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

@lombok.Data
public class ThirdpCustomerCertifyInfo {

    /** 证件/个人标志 **/
    private String certifyOrPersonFlag;

    /** 证件或个人类型 **/
    private String certifyOrPersonType;

    /** 证件类型 **/
    private String certifyType;

    /** 证件名称 **/
    private String certifName;

    /** 证件/个人号码 **/
    private String certifyNo;

    /** 证件有效日期 **/
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date validDate;
}
