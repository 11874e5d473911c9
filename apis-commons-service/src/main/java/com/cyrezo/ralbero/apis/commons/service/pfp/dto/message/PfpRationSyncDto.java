/*
 * Bundles one ration record with lists of related child records (clauses, kinds, limits, payments,
 * plans and others) into a single serializable object. Lombok's @Data generates the accessors,
 * equals, hashCode and toString. No list is initialised, so each stays null until it is set.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PfpRationSyncDto implements Serializable {

    private PfpRationMsgRation ration;

    private List<PfpRationMsgClause> clauseList;

    private List<PfpRationMsgEngage> engageList;

    private List<PfpRationMsgHealth> healthList;

    private List<PfpRationMsgKindFactor> kindFactorList;

    private List<PfpRationMsgKind> kindList;

    private List<PfpRationMsgLimit> limitList;

    private List<PfpRationMsgPaymentDetail> paymentDetailList;

    private List<PfpRationMsgPayment> paymentList;

    private List<PfpRationMsgServices> servicesList;

    private List<PfsEpolicyFactorRate> epolicyFactorRateList;

    /**
     * Unlike the other list fields, this name does not follow the plain typeList pattern. Its
     * generated accessors are therefore getPfpRationPlanVoList and setPfpRationPlanVoList.
     */
    private List<PfpRationMsgPlan> pfpRationPlanVoList;

    private List<PfpRationMsgPaymentPlan> paymentPlanList;

}
