package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationLimitDetail;

/**
 * <p>
 * 费率保额信息表详情 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationLimitDetailMapper extends BaseMapper<ApisPfpRationLimitDetail> {

}
