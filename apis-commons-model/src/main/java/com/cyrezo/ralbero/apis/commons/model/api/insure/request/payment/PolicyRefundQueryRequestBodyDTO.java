package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * @Description: 保全退回款查询业务 PolicyRefundQueryRequestBodyDTO
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class PolicyRefundQueryRequestBodyDTO implements Serializable {

    /**
     *  保单号
     */
    private String policyNo;
}
