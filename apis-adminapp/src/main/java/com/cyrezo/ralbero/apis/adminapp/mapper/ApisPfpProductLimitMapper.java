package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductLimit;

/**
 * <p>
 * 产品条款限制表 Mapper 接口
 * </p>
 */
public interface ApisPfpProductLimitMapper extends BaseMapper<ApisPfpProductLimit> {

}
