/*
 * Lombok data holder with a builder for a policy holder's type, name, contact, identity card, sex
 * and birthday.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.jdh;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class HolderInfo  {

    /**
     * "holderType": "个人",
     * "holderCardType": "身份证",
     * "holderSex": "男",
     */
    String holderType;
    String holderName;
    String holderEmail;
    String holderCardType;
    String holderCardNo;
    String holderSex;
    /**
     * The birthday is a plain String, so no date format is enforced.
     */
    String holderBirthday;
    String holderMobile;
}
