package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPayment;

/**
 * <p>
 * 保费信息表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationKindPaymentMapper extends BaseMapper<ApisPfpRationKindPayment> {

}
