/*
 * Database access for async task log rows: MyBatis-Plus supplies generic CRUD, and one paged
 * search takes the same push-log criteria as the other task log mappers.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.log.push.PushLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAsyncTaskLog;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisBusiAsyncTaskLogMapper extends BaseMapper<ApisBusiAsyncTaskLog> {
    /**
     * Returns the given page filled with the rows that match.
     */
    Page<ApisBusiAsyncTaskLog> selectByPushLogQueryVo(Page<ApisBusiAsyncTaskLog> page, PushLogQueryVo pushLogQueryVo);
}
