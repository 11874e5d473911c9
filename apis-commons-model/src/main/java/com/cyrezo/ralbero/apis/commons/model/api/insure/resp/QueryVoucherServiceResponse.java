/*
 * Wraps a voucher query body together with a response head; Lombok generates no no-argument
 * constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Builder
@Data
public class QueryVoucherServiceResponse {
    private ResponseHeadDTO responseHead;
    private QueryVoucherServiceResponseDTO responseBody;
}
