package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 客户证件信息
 */
@Data
public class ThirdpCustomerCertifyInfo {

    /**
     * 证件类型/联系人类型
     */
    private String certifyOrPersonFlag;

    /**
     * 证件或联系人CODE
     */
    private String certifyOrPersonType;

    /**
     * 证件种类
     */
    private String certifyType;

    /**
     * 证件名称
     */
    private String certifName;

    /**
     * 证件号码
     */
    private String certifyNo;

    /**
     * 证件有效期
     * 格式 yyyy-MM-dd HH:mm:ss 的日期时间字符串
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date validDate;
}
