package com.cyrezo.ralbero.apis.commons.model.api.claim.riskInfo.request;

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
public class ClaimRiskInfoRequestDTO implements Serializable {

    /**
     * 被保险人姓名
     */
    private String insuredName;

    /**
     * 被保险人证件类型
     */
    private String identifyType;

    /**
     * 被保险人证件号码
     */
    private String identifyNumber;

    /**
     * 险种代码
     */
    private String riskCode;
}
