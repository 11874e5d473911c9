/*
 * Case report request giving the danger location both by name and by code, lists of danger details
 * and case types, reporter and contact details, and policy and hospital fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe;

import java.util.Date;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class HzCaseInfoRequest {

    private String dangerCountryCode;

    private String dangerCountry;

    private String dangerProvince;

    private String dangerCity;

    private String dangerDistrict;

    /**
     * Both lists are stored as given by the Lombok setters and builder, so null and empty stay
     * distinct.
     */
    private List<DangerInfo> dangerInfoList;

    private List<CaseType> caseTypes;

    private String companyCaseId;

    private String dangerProvinceCode;

    private String dangerCityCode;

    private String dangerDistrictCode;

    private String policyNo;

    /**
     * reportTime is a String while dangerTime is a Date, so only dangerTime is typed as a time.
     */
    private String reportTime;

    private String reporterName;

    private String reporterMobile;

    private String reporterEmail;

    /**
     * relationship and caseNature are boxed Integers, so they may be left null.
     */
    private Integer relationship;

    private Date dangerTime;

    private String dangerAddress;

    private String dangerDetail;

    private String linkEmail;

    private String linkName;

    private String linkMobile;

    private String hospital;

    private Integer caseNature;
}
