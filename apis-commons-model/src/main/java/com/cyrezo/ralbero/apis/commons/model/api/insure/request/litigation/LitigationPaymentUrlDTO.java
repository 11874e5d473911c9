/*
 * Serializable holder of two string fields, with Lombok generating accessors, equality, a builder
 * and both an empty and an all-fields constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 提交支付接口
 */
@Data
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class LitigationPaymentUrlDTO implements Serializable {
    private String orderNo;//        临时订单号 	string
    /**
     * Lombok names the accessors getCPoint and setCPoint for this field.
     */
    private String cPoint;//        需要传点,标识 	string
}
