/*
 * MyBatis-Plus mapper for channel order sync rows, adding one custom count query to the inherited
 * CRUD methods.
 */
package com.cyrezo.ralbero.apis.commons.model.asynInsure.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrder;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * 渠道订单同步表 Mapper 接口
 */
public interface ApisBusiAsyncChannelOrderMapper extends BaseMapper<ApisBusiAsyncChannelOrder> {
    int verifyRepeatInsurance(@Param("idNo") String idNo,@Param("rationCode") String rationCode, @Param("startDate") Date startDate);
}
