package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemConfig;

/**
 * <p>
 * 系统配置表 Mapper 接口
 * </p>
 *
 */
public interface ApisSystemConfigMapper extends BaseMapper<ApisSystemConfig> {

}
