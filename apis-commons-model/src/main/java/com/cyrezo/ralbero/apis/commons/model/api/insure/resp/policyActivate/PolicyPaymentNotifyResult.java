/*
 * Wraps a response head and a fee-confirmation body into the serializable result of a payment
 * notification; unlike the confirm result, it also gets a no-argument constructor from Lombok.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.policyActivate;

import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * @Description 回报返回对象
 **/

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PolicyPaymentNotifyResult implements Serializable {
    private ResponseHeadDTO responseHead;
    private ConfirmFeeResponseDto responseBody;

}
