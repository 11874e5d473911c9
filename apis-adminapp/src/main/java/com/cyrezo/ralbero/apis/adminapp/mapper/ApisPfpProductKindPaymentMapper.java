package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductKindPayment;

/**
 * <p>
 * 产品保费算法表 Mapper 接口
 * </p>
 */
public interface ApisPfpProductKindPaymentMapper extends BaseMapper<ApisPfpProductKindPayment> {

}
