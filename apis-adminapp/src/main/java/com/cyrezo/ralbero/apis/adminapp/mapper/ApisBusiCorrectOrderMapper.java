/*
 * Database access for correction order rows: MyBatis-Plus supplies generic CRUD, and one paged
 * search filters rows by correction-log criteria.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.log.correct.CorrectOrderLogQueryVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;

/**
 * <p>冲正请求返回表
 *  Mapper 接口
 * </p>
 */
public interface ApisBusiCorrectOrderMapper extends BaseMapper<ApisBusiCorrectOrder> {

    /**
     * Returns the given page, now holding the matching rows for its current and size values.
     */
    Page<ApisBusiCorrectOrder> selectByCorrectOrderLogQueryVo(Page<ApisBusiCorrectOrder> page, CorrectOrderLogQueryVo correctOrderLogQueryVo);
}
