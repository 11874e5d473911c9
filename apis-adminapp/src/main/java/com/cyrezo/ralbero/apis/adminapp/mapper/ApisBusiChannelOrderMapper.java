/*
 * Database access for channel order log rows: MyBatis-Plus supplies generic CRUD, and one paged
 * search filters rows by order-log criteria.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.log.order.OrderLogQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiChannelOrder;

import org.mybatis.spring.annotation.MapperScan;

/**
 * <p>
 *渠道订单日志 Mapper 接口
 * </p>
 *
 */
@MapperScan
public interface ApisBusiChannelOrderMapper extends BaseMapper<ApisBusiChannelOrder> {

    /**
     * Passing a Page first lets MyBatis-Plus limit the query to that page and return it filled
     * with records.
     */
    Page<ApisBusiChannelOrder> selectByOrderLogQueryVo(Page<ApisBusiChannelOrder> page, OrderLogQueryVo orderLogQueryVo);
}
