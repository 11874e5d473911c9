/*
 * Database access for pay log rows: inherited generic CRUD plus one paged search filtered by
 * pay-log criteria.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.log.pay.PayLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiPayLog;

/**
 * <p>
 * 支付成功
 * Mapper 接口
 * </p>
 *
 */
public interface ApisBusiPayLogMapper extends BaseMapper<ApisBusiPayLog> {

    /**
     * Returns the given page filled with the rows that match.
     */
    Page<ApisBusiPayLog> selectByPayLogQueryVo(Page<ApisBusiPayLog> page, PayLogQueryVo payLogQueryVo);
}
