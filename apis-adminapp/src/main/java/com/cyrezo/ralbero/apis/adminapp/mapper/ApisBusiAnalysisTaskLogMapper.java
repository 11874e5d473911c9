/*
 * Database access for analysis task log rows: MyBatis-Plus supplies generic CRUD, and one paged
 * search filters rows by push-log criteria.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.log.push.PushLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAnalysisTaskLog;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisBusiAnalysisTaskLogMapper extends BaseMapper<ApisBusiAnalysisTaskLog> {
    /**
     * Passing a Page first lets MyBatis-Plus pagination apply its current and size values and
     * return that page filled with matching rows.
     */
    Page<ApisBusiAnalysisTaskLog> selectByPushLogQueryVo(Page<ApisBusiAnalysisTaskLog> page, PushLogQueryVo pushLogQueryVo);
}
