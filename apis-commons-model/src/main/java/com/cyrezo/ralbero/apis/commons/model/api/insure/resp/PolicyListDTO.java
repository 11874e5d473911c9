/*
 * One policy in a list result: number, status, dates as preformatted strings, goods and ration
 * data, renewal flag and message, coverage, insured list and applicant clients.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import java.util.List;
import lombok.Data;

@Data
public class PolicyListDTO {

    private CoverageDTO coverage;

    private List<InsuredDTO> insuredList;

    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing a null throws
     * NullPointerException.
     */
    private Boolean isIncludeLosssType;

    private String goodsCode;

    private String renewalFlag;

    private String classCode;

    private String renewalMsg;

    private String giftType;

    private String policyType;

    /**
     * A list of the request package's AppliClientDTO, null unless set.
     */
    private List<AppliClientDTO> appliClient;

    private String endDateStr;

    private String startDateStr;

    private String rationCode;

    private String rationName;

    private String goodsType;

    private String policyNo;

    private String policyStatus;

    private String agentCode;

    private String claimFlag;

    private String riskCode;
}
