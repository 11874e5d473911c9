/*
 * Refund confirm or query request that pairs the shared request head with a refund query body.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * @description: 退款确认/查询请求
 */
@Data
public class PolicyRefundConfirmQueryRequest implements Serializable {
    RequestHeadDTO requestHead;
    PolicyRefundQueryRequestBodyDTO refundQueryBody;
}
