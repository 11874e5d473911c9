package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationServicesDetail;

/**
 * <p>
 * 产品第三方服务配置表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationServicesDetailMapper extends BaseMapper<ApisPfpRationServicesDetail> {

}
