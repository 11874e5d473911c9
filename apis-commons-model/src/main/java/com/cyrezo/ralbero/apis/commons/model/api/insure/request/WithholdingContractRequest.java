/*
 * Pairs a shared request head with a withholding-contract body in one object built through Lombok.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 周期签约卡签约入参request
 */
@Data
@AllArgsConstructor
@Builder
public class WithholdingContractRequest {
    private RequestHeadDTO requestHead;
    private WithholdingContractRequestDTO requestBody;
}
