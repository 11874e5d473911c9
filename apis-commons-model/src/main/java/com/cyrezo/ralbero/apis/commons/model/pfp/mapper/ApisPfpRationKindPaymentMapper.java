package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPayment;

/**
 * <p>
 * 跟计划走的产品信息对应的交款计划信息（4.0新风控调用） Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationKindPaymentMapper extends BaseMapper<ApisPfpRationKindPayment> {

}
