package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplateComponent;

/**
 * <p>
 * 行业模板产品表 Mapper 接口
 * </p>
 */
public interface ApisPfpProductTemplateComponentMapper extends BaseMapper<ApisPfpProductTemplateComponent> {

}
