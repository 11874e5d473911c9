package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplate;

/**
 * <p>
 * 产品模版 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductTemplateMapper extends BaseMapper<ApisPfpProductTemplate> {

}
