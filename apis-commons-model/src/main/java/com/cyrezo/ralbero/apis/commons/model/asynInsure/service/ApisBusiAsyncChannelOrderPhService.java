package com.cyrezo.ralbero.apis.commons.model.asynInsure.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderPh;

/**
 * @Description 渠道订单同步投保人信息表服务类
 */
public interface ApisBusiAsyncChannelOrderPhService extends IService<ApisBusiAsyncChannelOrderPh> {
}
