/*
 * Wraps an invoice collection registration reply as a BaseResponse head plus a body DTO, with
 * Lombok generating accessors, equals, toString and a builder, but no no-arg constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.litigation;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * 发票领取登记
 */
@Builder
@Data
@AllArgsConstructor
public class LitigationInvoiceResponse implements Serializable {
    private static final long serialVersionUID = -7270631251880698090L;
    private BaseResponse responseHead;
    private LitigationInvoiceResponseDTO responseBody;
}
