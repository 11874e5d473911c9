package com.cyrezo.ralbero.apis.commons.model.asynInsure.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderIns;

/**
 * 渠道订单同步信息表 服务类
 */
public interface ApisBusiAsyncChannelOrderInsService extends IService<ApisBusiAsyncChannelOrderIns> {

}
