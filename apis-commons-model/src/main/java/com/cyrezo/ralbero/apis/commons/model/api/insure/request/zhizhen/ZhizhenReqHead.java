package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 智臻 请求头
 *
 */

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ZhizhenReqHead {

    /**
     * 机构编码
     */
    @NotBlank(message = "请求头-机构编码不能为空")
    private String account;
    /**
     * 密码
     */
    @NotBlank(message = "请求头-密码不能为空")
    private String key;
    /**
     * 请求时间
     */
    @NotBlank(message = "请求头-请求时间不能为空")
    private String reqTime;
    /**
     * 业务类型
     */
    @NotBlank(message = "请求头-业务类型不能为空")
    private String businessType;
    /**
     * 版本号
     */
    @NotBlank(message = "请求头-版本号不能为空")
    private String version;
}
