package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationServices;

/**
 * <p>
 * 产品第三方服务配置 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationServicesMapper extends BaseMapper<ApisPfpRationServices> {

}
