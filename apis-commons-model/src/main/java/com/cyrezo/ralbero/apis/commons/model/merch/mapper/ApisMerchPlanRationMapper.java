package com.cyrezo.ralbero.apis.commons.model.merch.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchPlanRation;

/**
 * 商品自动化定价险Type表 Mapper 接口
 *
 */
public interface ApisMerchPlanRationMapper extends BaseMapper<ApisMerchPlanRation> {

}
