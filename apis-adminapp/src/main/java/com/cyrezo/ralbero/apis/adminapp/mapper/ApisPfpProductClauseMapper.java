package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClause;

/**
 * <p>
 * 产品条款表 Mapper 接口
 * </p>
 */
public interface ApisPfpProductClauseMapper extends BaseMapper<ApisPfpProductClause> {

}
