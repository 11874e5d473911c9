/*
 * Holds a kind code and its list of fee entries. Lombok generates the accessors, value equality
 * and string form, and puts a builder on the constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.adjustingSyn;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class LossPropInfo {
    private String kindCode;
    private List<DlossPropFee> dlossPropFeeVoList;

    @Builder
    public LossPropInfo(String kindCode, List<DlossPropFee> dlossPropFeeVoList) {
        this.kindCode = kindCode;
        // The caller's list is kept by reference, so later changes to that list show here.
        this.dlossPropFeeVoList = dlossPropFeeVoList;
    }
}
