package com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Description：网关请求参数
 */
@Data
@AllArgsConstructor
@Builder
public class GatewayData {

    /**
     *请求参数类型数组
     */
    private List<String> paramType;

    /**
     *请求参数键值对数组
     */
    private List<Map<String,Object>> param;
}
