/*
 * Database access for async order queue log rows: inherited CRUD, a paged search, a status update
 * whose int result is the changed-row count, and a lookup that returns one stored request string.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.log.asyncOrderMq.AsyncOrderMqQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAsyncOrderMqLog;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisBusiAsyncOrderMqLogMapper extends BaseMapper<ApisBusiAsyncOrderMqLog> {

    /**
     * Returns the given page filled with the queue rows that match the query criteria.
     */
    Page<ApisBusiAsyncOrderMqLog> selectByAsyncOrderMq(Page page, AsyncOrderMqQueryVo asyncOrderMqQueryVo);

    /**
     * 修改队列任务状态
     */
    int updateStatus(String oldStatus,String newStatus,Long id);

    /**
     * 获取重发任务请求报文
     */
    String selectRequestById(String id);
}
