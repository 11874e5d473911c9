package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductPaymentDetails;

/**
 * <p>
 * 产品保费算法返回结果配置表 Mapper 接口
 * </p>
 */
public interface ApisPfpProductPaymentDetailsMapper extends BaseMapper<ApisPfpProductPaymentDetails> {

}
