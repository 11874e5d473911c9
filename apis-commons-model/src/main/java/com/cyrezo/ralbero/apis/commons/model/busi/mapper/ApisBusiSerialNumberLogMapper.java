/*
 * Reads and rewrites serial number log rows by cache key, on top of the MyBatis-Plus CRUD.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiSerialNumberLog;

/**
 * 动态流水号日志接口自动生成 Mapper 接口
 *
 */
public interface ApisBusiSerialNumberLogMapper extends BaseMapper<ApisBusiSerialNumberLog> {
    Integer getMaxSerialNoByCacheKey(String cacheKey);

    ApisBusiSerialNumberLog getSerialNoByCacheKey(String cacheKey);

    void updateCacheValueByCacheKey(int cacheValue, String cacheKey);
}
