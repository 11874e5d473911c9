/*
 * MyBatis-Plus mapper for clause kind factory rows. It inherits generic CRUD from BaseMapper and
 * adds one paged query scoped to a single ration.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;

import io.lettuce.core.dynamic.annotation.Param;

/**
 * <p>
 * 利益与条款因素表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationClauseKindFactoryMapper extends BaseMapper<ApisPfpRationClauseKindFactory> {
    /**
     * The Page passed first lets MyBatis-Plus pagination apply its current page and size. rationId
     * is a primitive long, so callers cannot pass null.
     */
    Page<ApisPfpRationClauseKindFactory> getClauseKindFactoryList(Page<ApisPfpRationClauseKindFactory> pager, @Param("rationId") long rationId);
}
