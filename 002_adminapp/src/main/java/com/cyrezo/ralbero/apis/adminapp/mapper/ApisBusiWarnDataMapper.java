package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiWarnData;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisBusiWarnDataMapper extends BaseMapper<ApisBusiWarnData> {

}
