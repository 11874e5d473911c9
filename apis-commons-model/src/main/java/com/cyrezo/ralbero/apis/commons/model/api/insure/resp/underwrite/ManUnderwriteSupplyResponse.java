package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.underwrite;

import lombok.Builder;
import lombok.Data;

/**
 * 保险平台(投保阶段)补充核保信息响应参数实体
 */

@Data
@Builder
public class ManUnderwriteSupplyResponse {

    /**
     *  保险公司保单号标记
     */
    private String agencyPolicyRef;


}
