/*
 * Endorsement pricing record holding a policy number, nested persons, renewal, coverage, team and
 * risk info, change amounts, dates and goods codes, with a builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.math.BigDecimal;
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
public class MainEndorPriceDTO {

    private String policyNo;

    private AssociatePersonsDTO associatePersons;

    private RenewalInfoDTO renewal;

    private CoverageDTO coverage;

    private String manual;

    private String endorseType;

    /**
     * sumPremiumChg, monthPremium and sumInsuredChg are BigDecimal while actualRefPremium is a
     * Double, so combining them needs an explicit conversion.
     */
    private BigDecimal sumPremiumChg;

    /**
     * validDate, endDate, startDate and endorseDate are mutable java.util.Date objects that the
     * getters return as they are stored.
     */
    private Date validDate;

    private String calculateFlag;

    private String isPrePrice;

    private Date endDate;

    private Integer validHour;

    private String operateCode;

    private TeamPersonsDTO teamPersons;

    private String isFromPp;

    private Date startDate;

    private List<ImgMetaDTO> imageList;

    private String subEndorType;

    private BigDecimal monthPremium;

    private BigDecimal sumInsuredChg;

    /**
     * rationCount is a String, so the count arrives unparsed.
     */
    private String rationCount;

    private String agencyEndorsementNo;

    private String reason;

    private RiskInfoDTO riskInfo;

    private Date endorseDate;

    private Double actualRefPremium;

    private String beforeGoodsCode;

    private String businessNature2;

    private String afterGoodsCode;
}
