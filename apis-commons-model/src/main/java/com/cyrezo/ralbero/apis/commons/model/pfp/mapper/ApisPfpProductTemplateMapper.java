package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplate;

/**
 * <p>
 * 电子保单模版配置 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductTemplateMapper extends BaseMapper<ApisPfpProductTemplate> {

}
