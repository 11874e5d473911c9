package com.cyrezo.ralbero.apis.commons.service.merch.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandisePlan;

/**
 * <p>
 * 商品计划目录 服务类
 * </p>
 *
 */
public interface ApisMerchMerchandisePlanService extends IService<ApisMerchMerchandisePlan> {

}
