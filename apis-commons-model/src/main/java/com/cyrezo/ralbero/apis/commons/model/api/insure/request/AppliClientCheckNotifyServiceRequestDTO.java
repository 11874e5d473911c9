/*
 * Mutable value object for a client check notification. Lombok generates getters, setters, equals,
 * hashCode and toString. Instances come from the builder or the all-arguments constructor, since
 * no no-argument constructor is generated.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ExtendInfoDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@Builder
@AllArgsConstructor
public class AppliClientCheckNotifyServiceRequestDTO implements Serializable {

    private CompanyInfoDTO companyInfo;

    private String fileAddress;

    private String fileName;

    private String batch;

    List<ExtendInfoDTO> extendFields;

    private String agencyPolicyRef ;

    private String proposalNo;

    private String totalPremium;

    private List<GroupInsuredPremium> insuredPremiumList;

    private List<GroupError> errorList;

    private String jfeeFlag;

    private String prePayFlag;

    private String underwriteFlag;

    private String businessNo;

}
