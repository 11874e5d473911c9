package com.jd.jrdp.exts.common.api;

/**
 * 外围 系统交互统一服务
 */
public interface CommonExternalService<K, V> extends BaseCommonService {
    /**
     * @param methodName 业务标识
     * @param request 请求数据对象
     * @param optType 操作类型
     * @return 自定义响应结构
     */
    V execute(String methodName, K request, String optType);
}
