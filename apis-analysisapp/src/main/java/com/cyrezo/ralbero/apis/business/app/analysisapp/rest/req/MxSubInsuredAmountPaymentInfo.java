/*
 * Request payload for one transfer payment, with amount, payment time and batch transaction number
 * all marked required by Bean Validation.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import java.time.LocalDateTime;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor // 为 Builder 提供构造
@NoArgsConstructor
public class MxSubInsuredAmountPaymentInfo {

    /**
     * Only null is rejected here, so zero or negative amounts still pass these constraints.
     */
    @NotNull(message = "转账金额不能为空")
    private Integer transferAmount;

    @NotNull(message = "支付时间不能为空")
    private LocalDateTime paymentTime;

    @NotBlank(message = "转账批次号不能为空")
    private String transactionNo;
}
