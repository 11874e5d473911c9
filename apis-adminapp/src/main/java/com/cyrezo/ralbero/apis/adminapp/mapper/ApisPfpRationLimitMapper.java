package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationLimit;

/**
 * <p>
 * 费率保额信息表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationLimitMapper extends BaseMapper<ApisPfpRationLimit> {

}
