/*
 * Wraps a request head and a notice body as a serializable envelope, built through the
 * Lombok-generated builder or constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class ReceiveNoticeRequest implements Serializable {
    private RequestHeadDTO requestHead;

    private ReceiveNoticeRequestDTO requestBody;
}
