/*
 * Wraps a shared request header and a voucher-image-URL query body; Lombok adds accessors, a
 * builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PrintQueryVoucherImgURLRequest {
    private RequestHeadDTO requestHead;
    private PrintQueryVoucherImgURLRequestDTO requestBody;
}
