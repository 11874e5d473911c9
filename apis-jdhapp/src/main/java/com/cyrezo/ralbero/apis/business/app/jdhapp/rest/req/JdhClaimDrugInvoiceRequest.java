/*
 * Lombok-generated accessors for a claim drug invoice event: order and policy identifiers, status,
 * event time and invoice images.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req;

import java.util.List;

import lombok.Data;

@Data
public class JdhClaimDrugInvoiceRequest {

    /**订单id**/
    private String orderId;
    /**保险单号**/
    private String partnerPolicyNo;
    /**订单状态**/
    private String orderStatus;
    /**事件发生时间**/
    private Long sourceTimestamp;
    /**发票图片**/
    private List<String> invoicePicList;
}
