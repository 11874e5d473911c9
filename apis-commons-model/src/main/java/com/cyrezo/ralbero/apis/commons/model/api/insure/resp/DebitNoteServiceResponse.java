/*
 * Envelope pairing the shared response head with a debit-note body, built through Lombok's builder
 * or all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class DebitNoteServiceResponse {

    private ResponseHeadDTO responseHead;
    private DebitNoteServiceResponseDTO responseBody;
}
