/*
 * Wraps the list of insured people that one plan in a Q005 request carries, with Lombok supplying
 * accessors, equality and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.oldCoreSystem.Q005;

import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@Builder
public class InsuredListQ005Vo implements Serializable{
    List<InsuredQ005Vo> insured;

    public InsuredListQ005Vo(){}
    public InsuredListQ005Vo(List<InsuredQ005Vo> insured) {
        this.insured = insured;
    }
}
