package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 自主筹款方案查询服务请求描述消息体类
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AuthorizePlanQueryRequestDTO {

    /**
     * 方案类型
     */
    private String typeOfPlan;
}
