package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServices;

/**
 * <p>
 * 计划特色增值服务表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationServicesMapper extends BaseMapper<ApisPfpRationServices> {

}
