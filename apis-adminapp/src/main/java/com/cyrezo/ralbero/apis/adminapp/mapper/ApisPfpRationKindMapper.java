/*
 * MyBatis-Plus mapper for ration kind rows. It has BaseMapper CRUD plus one paged list limited to
 * a ration id.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationKind;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 责任信息表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationKindMapper extends BaseMapper<ApisPfpRationKind> {

    Page<ApisPfpRationKind> getApisPfpRationKindList(Page<ApisPfpRationKind> pager, @Param("rationId") long rationId);
}
