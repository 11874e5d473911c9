package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 人核补充
 */
@Data
public class ManUnderwriteSupplyRequest {

    /**
     * 第三方渠道公司请求订单号
     */
    @NotBlank(message = "第三方渠道公司请求订单号不能为空")
    private String agencyPolicyRef;

    /**
     * 渠道代码
     */
    @NotBlank(message = "蓝海渠道代码不能为空")
    private String agencyCode;

    /**
     * 被保险人清单
     */
    @Valid
    @NotNull(message = "附件清单不能为空")
    private List<ManUnderwriteSupplyInsured> insuredList;

}
