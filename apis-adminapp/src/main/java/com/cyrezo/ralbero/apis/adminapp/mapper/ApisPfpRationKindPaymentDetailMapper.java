package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPaymentDetail;

/**
 * <p>
 * 保费明细表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationKindPaymentDetailMapper extends BaseMapper<ApisPfpRationKindPaymentDetail> {

}
