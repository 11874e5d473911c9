package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductVisaprint;

/**
 * <p>
 * 产品细目与签单打印模板的对应关系表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductVisaprintMapper extends BaseMapper<ApisPfpProductVisaprint> {

}
