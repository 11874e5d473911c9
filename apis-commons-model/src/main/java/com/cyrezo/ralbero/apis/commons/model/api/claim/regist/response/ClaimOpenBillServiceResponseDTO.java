/*
 * Holds the details returned once a claim bill is opened. Lombok generates the accessors, a
 * builder and a constructor whose parameters follow the field order below, so reordering fields
 * changes that constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.response.SDKindInfoDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 出单返回信息
 * </p>
 */
@Data
@Builder
@AllArgsConstructor
public class ClaimOpenBillServiceResponseDTO {

    private String registNo;
    private String externalID;
    private String claimNo;
    private String endCaseNo;
    private BigDecimal sumRealPay;
    private String currency;
    private String insCompanyId;
    private String insuredCardNo;
    private String policyNo;
    private String insuredName;
    /**
     * Per-kind entries reuse the shuidi response type; this stays null unless the builder or
     * constructor sets it.
     */
    private List<SDKindInfoDTO> kindInfoList;
    private String inspectUniqueId;

}
