/*
 * Customer detail record of seven strings, including identity and contact fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core;

import lombok.Data;

@Data
public class ClientDetailInfoVo {

    private String custNo;

    private String customerId;

    private String insuredName;

    private String identifyType;

    private String identifyNumber;

    private String sex;

    private String mobile;
}
