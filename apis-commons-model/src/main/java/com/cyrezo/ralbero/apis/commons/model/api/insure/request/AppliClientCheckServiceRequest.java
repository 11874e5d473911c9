/*
 * Pairs a request header with the check request body; Lombok supplies the accessors, the builder
 * and the all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Builder
@Data
public class AppliClientCheckServiceRequest {

    private RequestHeadDTO requestHead;

    private AppliClientCheckServiceRequestDto requestBody;

}
