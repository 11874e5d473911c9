/*
 * Service contract for channel order sync rows: inherited IService operations plus a
 * repeat-insurance count check.
 */
package com.cyrezo.ralbero.apis.commons.model.asynInsure.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrder;

import java.util.Date;

/**
 * 渠道订单同步表 服务类
 */
public interface ApisBusiAsyncChannelOrderService extends IService<ApisBusiAsyncChannelOrder> {
    /**
     * The result is the mapper query's integer count, passed back unchanged.
     */
    int verifyRepeatInsurance(String idNo, String rationCode, Date startDate);
}
