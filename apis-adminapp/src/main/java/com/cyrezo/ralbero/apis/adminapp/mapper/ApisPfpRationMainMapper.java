/*
 * MyBatis-Plus mapper for product main rows. It has BaseMapper CRUD plus a paged search driven by
 * a controller query object.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.product.ration.RationQueryVo;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;

/**
 * <p>
 * 产品基本信息 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationMainMapper extends BaseMapper<ApisPfpRationMain> {

    /**
     * Filter values come from the RationQueryVo fields, while the Page argument supplies current
     * page and size. The returned page holds the matching rows.
     */
    Page<ApisPfpRationMain> selectByRationQueryVo(Page<ApisPfpRationMain> pager, RationQueryVo rationQueryVo);

}
