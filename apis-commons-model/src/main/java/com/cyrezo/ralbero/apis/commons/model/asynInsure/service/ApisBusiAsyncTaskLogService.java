/*
 * Service contract for async task logs: inherited IService operations, a filtered fetch of rows
 * due for pushing, and a pass-through custom mapper query.
 */
package com.cyrezo.ralbero.apis.commons.model.asynInsure.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;

import java.util.List;

public interface ApisBusiAsyncTaskLogService extends IService<ApisBusiAsyncTaskLog> {
    /**
     * 获取需要推送业务台数据
     */
    List<ApisBusiAsyncTaskLog> getNeedPushTaskRecord(String pushType, Integer maxPushTimes);

    List<ApisBusiTaskLog> getNeedSendFailEmail();
}
