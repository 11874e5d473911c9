package com.jd.jrdp.exts.common.api;

import java.util.Map;

/**
 * 外围 系统交互统一服务
 */
public interface CommonMapExternalService extends BaseCommonService {
    /**
     * @param methodName 业务标识
     * @param params 请求数据对象
     * @param optType 操作类型
     * @return 自定义map响应结构
     */
    Map<String, Object> execute(String methodName, Map<String, Object> params, String optType);
}
