/*
 * Generic request envelope with four required string fields and a typed payload. Lombok generates
 * the accessors, equals, hashCode, toString, a builder and both constructors. The constraints
 * apply only when a Bean Validation validator runs: @NotBlank rejects null, empty and
 * whitespace-only values, and @Valid cascades into the payload's own constraints.
 */
package com.cyrezo.ralbero.apis.business.app.starter.entity.request;

import java.io.Serializable;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MeiXinRequest<T> implements Serializable {

    private static final long serialVersionUID = 328786365359794364L;
    /** 接口类型代码  */
    @NotBlank(message = "接口类型代码不能为空")
    private String requestType;
    /** 请求Id  */
    @NotBlank(message = "请求Id不能为空")
    private String requestId;
    /** 请求发起时间  */
    @NotBlank(message = "请求发起时间不能为空")
    private String requestTime;
    /** 机构ID */
    @NotBlank(message = "机构ID不能为空")
    private String companyId;
    /** 数据内容 */
    @Valid
    @NotNull(message = "数据内容不能为空")
    private T requestData;
}
