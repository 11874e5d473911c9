/*
 * Service contract for new order rows that adds one String lookup keyed by contractNo to IService
 * CRUD.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrder;

/**
 * <p>
 * 新增订单 服务类
 * </p>
 *
 */
public interface ApisBusiMxNewOrderService extends IService<ApisBusiMxNewOrder> {

    String getMxContractNo(String contractNo);
}
