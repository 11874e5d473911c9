/*
 * Wraps a debit note call as the shared request head plus a body of order, policy and payment
 * data, with both empty and all-field constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DebitNoteRequest {
    /**
     * 公用头
     */
    private RequestHeadDTO requestHead;
    /**
     * 投保人请求信息
     */
    private DebitNoteRequestDTO requestBody;
}
