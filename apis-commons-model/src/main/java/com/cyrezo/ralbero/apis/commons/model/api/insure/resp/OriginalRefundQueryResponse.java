/*
 * Carries a single refund-confirmation query body; Lombok supplies accessors, a builder and an
 * all-arguments constructor, but no no-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundConfirmQueryResponseBodyVo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class OriginalRefundQueryResponse {
    private RefundConfirmQueryResponseBodyVo responseBody;
}
