/*
 * Reads and writes serial-number log rows keyed by a cache key. The two lookups hand straight to
 * custom mapper queries, while the two write methods are marked @Async so callers do not wait for
 * the database. Those writes run off-thread only when called through the Spring proxy with async
 * support enabled, and their failures never reach the caller.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiSerialNumberLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiSerialNumberLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiSerialNumberLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * (ApisBusiSerialNumberLog)表服务实现类
 */
@Service
public class ApisBusiSerialNumberLogServiceImpl extends ServiceImpl<ApisBusiSerialNumberLogMapper, ApisBusiSerialNumberLog> implements ApisBusiSerialNumberLogService {

    /**
     * This separately injected mapper serves the custom cacheKey queries; the inherited
     * saveOrUpdate uses ServiceImpl's own base mapper instead.
     */
    @Autowired
    ApisBusiSerialNumberLogMapper apisBusiSerialNumberLogMapper;

    /**
     * 根据cacheKey获取最大cacheValue
     *
     * @param cacheKey 缓存key
     * @return 最大cacheValue
     */
    @Override
    public Integer getMaxSerialNoByCacheKey(String cacheKey) {
        return apisBusiSerialNumberLogMapper.getMaxSerialNoByCacheKey(cacheKey);
    }

    /**
     * 获取最新一条记录
     *
     * @param cacheKey 缓存key
     * @return 最新一条记录
     */
    @Override
    public ApisBusiSerialNumberLog getSerialNoByCacheKey(String cacheKey) {
        return apisBusiSerialNumberLogMapper.getSerialNoByCacheKey(cacheKey);
    }

    /**
     * 新增或者更新
     *
     * @param apisBusiSerialNumberLog apisBusiSerialNumberLog
     */
    @Async
    @Override
    public void asyncSaveOrUpdate(ApisBusiSerialNumberLog apisBusiSerialNumberLog) {
        // MyBatis-Plus inserts when the entity's id is null or no row has that id, and otherwise
        // updates that row.
        this.saveOrUpdate(apisBusiSerialNumberLog);
    }

    /**
     * 根据cacheKey更新cacheValue
     * @param cacheValue 缓存value
     * @param cacheKey 缓存key
     */
    @Async
    @Override
    public void asyncUpdateCacheValueByCacheKey(int cacheValue, String cacheKey) {
        apisBusiSerialNumberLogMapper.updateCacheValueByCacheKey(cacheValue, cacheKey);
    }
}
