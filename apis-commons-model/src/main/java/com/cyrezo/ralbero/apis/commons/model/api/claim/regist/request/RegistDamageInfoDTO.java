/*
 * Damage details for registration: time, reason, location codes and names, amounts, hospital
 * fields and a remark, built with Lombok's builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.math.BigDecimal;
import java.util.Date;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes the fields in declaration order, so moving a field shifts its
 * positional argument, and neighbouring String fields would swap without a compile error; fields
 * left unset on the builder are null.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RegistDamageInfoDTO {

    private Date damageTime;

    private String damageReasonType;

    private String damageCode;

    private String damageResult;

    private String nationFlag;

    private String provinceCode;

    private String provinceName;

    private String cityCode;

    private String cityName;

    private String countyCode;

    private String countyName;

    private String accidentAddress;

    private String currency;

    private BigDecimal reportedLoss;

    private BigDecimal exchRateL;

    private String lossOutReasonCode;

    private String hospitalCode;

    private String hospitalName;

    private String countryCode;

    private String country;

    private String diagnosis;

    /**
     * visaApplyDate is a String, unlike the Date damageTime, so this type does not check its
     * format.
     */
    private String visaApplyDate;

    private String damageRemark;
}
