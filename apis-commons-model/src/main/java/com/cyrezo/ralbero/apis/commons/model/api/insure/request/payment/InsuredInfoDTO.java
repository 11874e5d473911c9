package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.Data;

import java.io.Serializable;

/**
 * @Description 投保人
 */
@Data
public class InsuredInfoDTO implements Serializable {
    /**姓名*/
    private String name;
    /*投保人证件类型*/
    private String identifyType;
    /**投保人证件号*/
    private String identifyNo;
}
