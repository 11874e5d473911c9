package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.InsuredInfoDTO;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 保单基础信息
 */
@Data
@Builder
@AllArgsConstructor
public class PolicyInfoDTO {
    /**
     * 保单号
     **/
    private String policyRef;

    /**
     * 应付保费
     **/
    private BigDecimal premium;

    /**
     * 被保险人信息
     **/
    private List<InsuredInfoDTO> insuredInfos;
}
