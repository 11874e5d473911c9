package com.cyrezo.ralbero.apis.commons.model.merch.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchPlanRation;

/**
 * 商品自动化定价险TYPE表 服务类
 *
 */
public interface ApisMerchPlanRationService extends IService<ApisMerchPlanRation> {

}
