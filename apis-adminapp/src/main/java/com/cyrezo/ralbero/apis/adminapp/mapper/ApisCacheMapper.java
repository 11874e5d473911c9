/*
 * Database access for cache rows: inherited generic CRUD plus one paged search.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ApisCachePage;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisCache;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisCacheMapper extends BaseMapper<ApisCache> {

    /**
     * Uses the cache page object as the filter criteria and returns the given page filled with
     * matching rows.
     */
    Page<ApisCache> selectByCache(Page<ApisCache> page, ApisCachePage apisCachePage);
}
