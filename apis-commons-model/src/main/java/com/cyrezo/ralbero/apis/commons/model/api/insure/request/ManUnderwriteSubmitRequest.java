package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 人核提交请求
 */
@Data
public class ManUnderwriteSubmitRequest {

    /**
     * 第三方渠道公司请求订单号
     */
    @NotBlank(message = "第三方渠道公司请求订单号不能为空")
    private String agencyPolicyRef;

    /**
     * 异步通知URL
     */
    @NotBlank(message = "异步通知URL不能为空")
    private String notifyUrl;

    /**
     * 核保供应商代码
     */
    @NotBlank(message = "核保供应商代码不能为空")
    private String supportCode;


    /**
     * 渠道代码
     */
    @NotBlank(message = "蓝海渠道代码不能为空")
    private String agencyCode;

    /**
     * 被保险人清单
     */
    @Valid
    @NotNull(message = "被保险人清单不能为空")
    private List<ManUnderwriteInsured> insuredList;
}
