/*
 * Wraps a request head and a payment-URL body into one serializable request, built with the
 * builder or filled through the no-args constructor and setters.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class LitigationPaymentUrlRequest implements Serializable {

    private RequestHeadDTO requestHead;

    private LitigationPaymentUrlDTO requestBody;

}
