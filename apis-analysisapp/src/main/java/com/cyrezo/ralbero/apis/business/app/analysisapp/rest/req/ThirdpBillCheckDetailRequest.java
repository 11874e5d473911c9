/*
 * Wraps a ThirdpBillCheckDetail body under a common RequestHeadDTO head, with both set through the
 * Lombok builder.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ThirdpBillCheckDetailRequest {
    private RequestHeadDTO requestHead;
    private ThirdpBillCheckDetail requestBody;
}
