package com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * <保费支付状态实时查询接口>
 */
@Data
@Builder
@AllArgsConstructor
public class PremiumPayStatusQueryRequest implements Serializable {

    /**
     * 请求头
     */
    PremiumPayStatusQueryRequestHeadDTO requestHead;

    /**
     * 请求体
     */
    PremiumPayStatusQueryRequestBodyDTO premiumPayStatusQueryBody;


}
