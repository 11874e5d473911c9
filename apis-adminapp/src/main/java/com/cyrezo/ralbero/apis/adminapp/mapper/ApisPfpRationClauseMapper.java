package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClause;

/**
 * <p>
 * 利益条款 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationClauseMapper extends BaseMapper<ApisPfpRationClause> {

}
