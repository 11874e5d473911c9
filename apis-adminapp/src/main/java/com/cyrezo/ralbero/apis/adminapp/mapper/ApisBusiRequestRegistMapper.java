/*
 * Database access for request registration rows: MyBatis-Plus supplies generic CRUD, and one paged
 * search filters rows by registration-log criteria.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.log.regist.RegistLogQueryVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;

/**
 * <p>
 * 回调请求信息表
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisBusiRequestRegistMapper extends BaseMapper<ApisBusiRequestRegist> {

    /**
     * Returns the given page filled with matching rows for its current and size values.
     */
    Page<ApisBusiRequestRegist> selectByRegistLogQueryVo(Page page, RegistLogQueryVo registLogQueryVo);
}
