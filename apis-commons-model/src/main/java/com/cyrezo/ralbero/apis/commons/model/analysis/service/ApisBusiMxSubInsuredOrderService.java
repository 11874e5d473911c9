package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredOrder;

/**
 * <p>
 * 减被保人订单信息 服务类
 * </p>
 *
 */
public interface ApisBusiMxSubInsuredOrderService extends IService<ApisBusiMxSubInsuredOrder> {

}
