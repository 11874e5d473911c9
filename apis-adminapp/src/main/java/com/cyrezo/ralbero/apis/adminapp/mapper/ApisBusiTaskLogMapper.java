/*
 * Database access for task log rows: MyBatis-Plus supplies generic CRUD, and one paged search
 * takes the shared push-log criteria.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.log.push.PushLogQueryVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisBusiTaskLogMapper extends BaseMapper<ApisBusiTaskLog> {
    /**
     * Returns the given page filled with the matching task log rows.
     */
    Page<ApisBusiTaskLog> selectByPushLogQueryVo(Page<ApisBusiTaskLog> page, PushLogQueryVo pushLogQueryVo);
}
