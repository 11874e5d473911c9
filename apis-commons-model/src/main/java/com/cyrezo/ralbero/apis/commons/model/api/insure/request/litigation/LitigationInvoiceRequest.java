/*
 * Wraps a shared request head and an invoice body into one serializable message, with
 * Lombok-generated accessors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.Data;

import java.io.Serializable;

@Data
public class LitigationInvoiceRequest implements Serializable{
    private static final long serialVersionUID = 5760336861776609715L;

    private RequestHeadDTO requestHead;

    /**
     * Typed as the base invoice DTO, so it can also hold the email subclass.
     */
    private LitigationInvoiceDTO requestBody;
}
