/*
 * Coverage data for a risk management check, made up of four lists: products, the chosen
 * additional kinds, respondents and expands. @Data generates the accessors, while the two
 * constructors are written by hand.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

import java.util.List;

@Data
public class RiskManagementCoverageDTO {
    //产品
    private List<ItemMainDTO> itemList;
    //当前标的选择了的附加险
    private List<AddKindDTO> publicAdditionKindList;
    //受益人
    private List<RespondentDTO> respondents;
    private List<ExpandDTO> expands;

    /**
     * Leaves every list null rather than empty.
     */
    public RiskManagementCoverageDTO(){
    }
    /**
     * Stores the caller's list references as given without copying them, so later changes to those
     * lists show up here.
     */
    public RiskManagementCoverageDTO(List<ItemMainDTO> itemList, List<AddKindDTO> publicAdditionKindList, List<RespondentDTO> respondents, List<ExpandDTO> expands) {
        this.expands = expands;
        this.itemList = itemList;
        this.publicAdditionKindList = publicAdditionKindList;
        this.respondents = respondents;
    }
}
