/*
 * Database access for renewal rows: inherited generic CRUD plus one paged search.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiRenewal;

/**
 * <p>
 * 核心回调续保表 查询
 * Mapper 接口
 * </p>
 *
 */
public interface ApisBusiRenewalMapper extends BaseMapper<ApisBusiRenewal> {



    /**
     * Uses a renewal entity as the filter, so its set fields act as query criteria.
     */
    Page<ApisBusiRenewal> selectListQueryVo(Page<ApisBusiRenewal> page, ApisBusiRenewal query);
    
}
