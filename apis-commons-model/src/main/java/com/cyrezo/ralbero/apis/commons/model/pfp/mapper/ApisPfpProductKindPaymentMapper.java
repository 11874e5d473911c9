package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductKindPayment;

/**
 * <p>
 * 产品对应的交款计划信息（4.0新风控调用） Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductKindPaymentMapper extends BaseMapper<ApisPfpProductKindPayment> {

}
