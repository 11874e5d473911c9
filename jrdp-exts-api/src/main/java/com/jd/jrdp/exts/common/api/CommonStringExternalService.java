package com.jd.jrdp.exts.common.api;

/**
 * 外围 系统交互统一服务
 */
public interface CommonStringExternalService extends BaseCommonService {
    /**
     * 外围系统通过此方法访问API
     * @param methodName 业务标识
     * @param requestStr 请求数据字符串
     * @param optType	请求操作类型
     * @return 返回字符串
     */
	String execute(String methodName, String requestStr, String optType);
}
