package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Pairs a processing result with bill claim-check details as one serializable response.
 */
@Data
@AllArgsConstructor
@Builder
public class ClaimOpenBillEcoResponse implements Serializable {

    /**
     * Fixed so that Java serialization sees the class as unchanged across rebuilds.
     */
    private static final long serialVersionUID = -7491910341035305959L;

    /** 处理结果 */
    private EcoGeneralInfoReturn generalInfoReturn;

    /** 账单核赔信息 */
    private EcoClaimInfoReturn claimInfoReturn;

}
