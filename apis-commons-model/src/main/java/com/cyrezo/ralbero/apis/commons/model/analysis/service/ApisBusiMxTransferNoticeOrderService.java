/*
 * Service contract for orders linked to transfer notices. Beyond IService CRUD, it looks orders
 * up, checks an order list, sums premium over a date range, marks check tasks successful and pages
 * orders by period.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNoticeOrder;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 异动订单关联信息 服务类
 * </p>
 *
 */
public interface ApisBusiMxTransferNoticeOrderService extends IService<ApisBusiMxTransferNoticeOrder> {

    ApisBusiMxTransferNoticeOrder getByMxTransferNoticeOrder(ApisBusiMxTransferNoticeOrder transferNoticeOrder);

    String judgeIsHasOrder(List<ApisBusiMxTransferNoticeOrder> orderList);

    /**
     * Takes java.util.Date bounds and returns the sum as a BigDecimal.
     */
    BigDecimal getSumPremium(Date startDate, Date endDate);

    void updateCheckTaskStatusSuccess(String checkTaskNo, List<String> orderNos);

    /**
     * The paging values are boxed Integers, so callers can pass null.
     */
    List<ApisBusiMxTransferNoticeOrder> getOrderListByPeriod(Date beginDate, Date endDate, Integer startNum, Integer pageSize);
}
