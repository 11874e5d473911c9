/*
 * Wraps the list of plans in a Q005 request, and each plan in turn holds its own wrapped insured
 * list.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.oldCoreSystem.Q005;

import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@Builder
public class PlanListQ005Vo implements Serializable{
    List<PlanQ005Vo> plan;

    public PlanListQ005Vo(){}
    public PlanListQ005Vo(List<PlanQ005Vo> plan) {
        this.plan = plan;
    }
}
