/*
 * Body holding a total premium and a list for each insured person, and like its wrapper it has no
 * no-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Builder
@Data
@AllArgsConstructor
public class GroupCorrectUnderWriteResponseDTO {
    private Double totalPremium;     //总保费
    private List<InsuredPremiumDTO> insuredPremiumList; //被保人列表
}
