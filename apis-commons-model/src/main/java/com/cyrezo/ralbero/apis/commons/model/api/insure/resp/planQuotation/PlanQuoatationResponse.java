/*
 * Wraps a plan quotation reply as a shared response head plus a body carrying child, adult and
 * elderly premiums.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.planQuotation;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import lombok.Builder;
import lombok.Data;

/**
 * @description:计划名称试算报文体
 * @projectName: ralbero
 */
@Data
@Builder
public class PlanQuoatationResponse {

    private ResponseHeadDTO responseHead;
    private PlanQuoatationResponseDTO planQuoatationResponseDTO;
}
