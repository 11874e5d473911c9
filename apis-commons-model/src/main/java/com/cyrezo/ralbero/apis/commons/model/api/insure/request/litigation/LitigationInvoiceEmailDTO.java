/*
 * Adds three display-name strings for invoice type, title type and identify type to the inherited
 * invoice fields.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.Data;

@Data
public class LitigationInvoiceEmailDTO extends LitigationInvoiceDTO {

    /**
     * 发票类型名称
     */
    private String invoiceTypeName;

    /**
     * 抬头类型
     */
    private String titleTypeName;

    /**
     * 识别号类型
     */
    private String identifyTypeName;
}
