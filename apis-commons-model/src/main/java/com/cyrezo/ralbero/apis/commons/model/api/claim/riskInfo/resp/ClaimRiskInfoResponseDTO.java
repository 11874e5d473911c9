package com.cyrezo.ralbero.apis.commons.model.api.claim.riskInfo.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 理赔共享危险信息
 *
 **/

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ClaimRiskInfoResponseDTO implements Serializable {

    /**
     * 危险控制信息返回
     */
    private String riskMessage;

    /**
     * 危险控制信息标志
     */
    private String flag;

}
