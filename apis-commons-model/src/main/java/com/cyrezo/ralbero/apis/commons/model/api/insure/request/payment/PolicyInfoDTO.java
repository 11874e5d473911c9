/*
 * Policy reference and premium along with the insured persons. Only @Data applies, so there is no
 * builder, just accessors and a no-arg constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * @description: 交易支付回盘信息
 */
@Data
public class PolicyInfoDTO implements Serializable {

    private String policyRef;
    private BigDecimal premium;
    private List<InsuredInfoDTO> insuredInfos;

}
