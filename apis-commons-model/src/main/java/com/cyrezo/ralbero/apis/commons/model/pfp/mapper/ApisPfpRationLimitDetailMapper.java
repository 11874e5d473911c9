package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimitDetail;

/**
 * <p>
 * 计划限额险种明细 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationLimitDetailMapper extends BaseMapper<ApisPfpRationLimitDetail> {

}
