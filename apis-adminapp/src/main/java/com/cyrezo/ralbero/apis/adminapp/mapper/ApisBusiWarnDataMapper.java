package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisBusiWarnDataMapper extends BaseMapper<ApisBusiWarnData> {

}
