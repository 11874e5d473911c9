/*
 * Describes one plan in a Q005 request: its code, its name and the wrapped list of people insured
 * under it.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.oldCoreSystem.Q005;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@Builder
public class PlanQ005Vo implements Serializable {
    String planCode;
    /**
     * fastjson reads and writes this field under the key planNameZHS rather than under the field's
     * own name.
     */
    @JSONField(name="planNameZHS")
    String planNameZhs;
    InsuredListQ005Vo insuredList;

    public PlanQ005Vo(){}
    public PlanQ005Vo(String planCode,String planNameZhs,InsuredListQ005Vo insuredList) {
        this.planCode = planCode;
        this.planNameZhs = planNameZhs;
        this.insuredList = insuredList;
    }
}
