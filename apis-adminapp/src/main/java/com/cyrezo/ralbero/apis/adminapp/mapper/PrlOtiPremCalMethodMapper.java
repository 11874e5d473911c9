package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.PrlOtiPremCalMethod;

/**
 * <p>
 * 保费公式管理 Mapper 接口
 * </p>
 *
 */
public interface PrlOtiPremCalMethodMapper extends BaseMapper<PrlOtiPremCalMethod> {

}
