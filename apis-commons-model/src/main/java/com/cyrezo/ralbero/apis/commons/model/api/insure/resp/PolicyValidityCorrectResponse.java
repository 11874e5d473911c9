/*
 * Envelope for the policy-validity correction reply, pairing a header with a
 * PolicyValidityCorrectResponseDTO body. Lombok adds the builder, both constructors, equals,
 * hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PolicyValidityCorrectResponse {

    /**
     * These fields are package-private, so other classes in this package can read or assign them
     * directly without using the accessors.
     */
    ResponseHeadDTO responseHead;
    PolicyValidityCorrectResponseDTO responseBody;

    public ResponseHeadDTO getResponseHead() {
        return responseHead;
    }

    public PolicyValidityCorrectResponseDTO getResponseBody() {
        return responseBody;
    }

    public void setResponseHead(ResponseHeadDTO responseHead) {
        this.responseHead = responseHead;
    }

    public void setResponseBody(PolicyValidityCorrectResponseDTO responseBody) {
        this.responseBody = responseBody;
    }
}
