/*
 * Person and coverage details for a voucher: identity, names, goods code, relation, contact data
 * and sex.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.Date;
import lombok.Data;

@Data
public class VoucherInformationDTO {

    private String identifyNumber;

    private String identifyType;

    private String insuredName;

    private String insuredEname;

    private String tmpGoodsCode;

    private String relation;

    private String isHardArea;

    /**
     * startDate is a String while birthday is a java.util.Date, so the two need different handling
     * when set.
     */
    private String startDate;

    private Date birthday;

    private String mobile;

    private String email;

    private String sex;
}
