/*
 * Pairs a shared request header with a list of payment records, so one notification can report
 * several payments.
 */
package com.cyrezo.ralbero.apis.commons.model.api.sale.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.Data;

import java.util.List;

@Data
public class PayNotifyRequest {
    private RequestHeadDTO requestHead;
    private List<PayNotifyDTO> requestBody;
}
