/*
 * Sale response head plus this response's own code and error message strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp;

import lombok.Data;

@Data
public class PayNotifyResponse {

    private SaleResponseHeadDTO head;

    private String code;

    private String errorMsg;
}
