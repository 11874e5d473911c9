package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiSerialNumberLog;

/**
 * <p>
 * 保单流水号分段锁记录表 服务类
 * </p>
 *
 */
public interface ApisBusiSerialNumberLogService extends IService<ApisBusiSerialNumberLog> {

    /**
     * 根据缓存标识获取流水号最大值
     * @param cacheKey
     * @return
     */
    Integer getMaxSerialNoByCacheKey(String cacheKey);

    /**
     * 根据缓存标识获取缓存对象
     * @param cacheKey
     * @return
     */
    ApisBusiSerialNumberLog getSerialNoByCacheKey(String cacheKey);

    /**
     * 保存数据
     * @param apisBusiSerialNumberLog
     */
    void asyncSaveOrUpdate(ApisBusiSerialNumberLog apisBusiSerialNumberLog);

    /**
     * 根据缓存标识更新缓存值
     * @param cacheValue
     * @param cacheKey
     */
    void asyncUpdateCacheValueByCacheKey(int cacheValue, String cacheKey);
}
