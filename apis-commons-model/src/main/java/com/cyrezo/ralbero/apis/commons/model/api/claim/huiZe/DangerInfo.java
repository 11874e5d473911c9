package com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Description：出险信息
 */
@Data
@AllArgsConstructor
@Builder
public class DangerInfo {
    /**
     *被保险人姓名
     */
    private String insurant;

    /**
     *保单号码
     */
    private String policyCompanyNum;

    /**
     *保险卡号
     */
    private String cardNumber;
}
