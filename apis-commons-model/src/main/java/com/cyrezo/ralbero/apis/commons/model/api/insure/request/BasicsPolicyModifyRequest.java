/*
 * Envelope for a basic-policy modification request, pairing a RequestHeadDTO header with a
 * BasicsPolicyModifyRequestDTO body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, both constructors and a builder.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BasicsPolicyModifyRequest {
    /**
     * 请求报文头
     */
    private RequestHeadDTO requestHead;
    /**
     * 请求报文体
     */
    private BasicsPolicyModifyRequestDTO requestBody;
}
