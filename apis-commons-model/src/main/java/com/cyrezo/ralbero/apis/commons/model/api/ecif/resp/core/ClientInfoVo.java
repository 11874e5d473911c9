/*
 * Customer summary with identity, contact and location strings and a Date birthday.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.core;

import java.util.Date;
import lombok.Data;

@Data
public class ClientInfoVo {

    private String custNo;

    private String insuredName;

    private String customerId;

    private String sex;

    private String cardtNo;

    private String otherNo;

    private String mobile;

    private String linkerPhone;

    private String wechatNo;

    private String passPortNo;

    private String linkerAddress;

    private String linkerName;

    private String country;

    private String nation;

    /**
     * This is a mutable java.util.Date, and the getter returns the stored instance, so editing it
     * alters this record.
     */
    private Date birthday;
}
