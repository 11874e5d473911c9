/*
 * MyBatis-Plus mapper for insured type settings. Besides BaseMapper CRUD it offers one unpaged
 * lookup by a single string and one paged search by a query object.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.insuredType.InsuredTypeqQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfsInsuredType;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 产品投保人参数配置 Mapper 接口
 * </p>
 *
 */
public interface ApisPfsInsuredTypeMapper extends BaseMapper<ApisPfsInsuredType> {

    /**
     * The whole filter is one string, bound as insuredTypeArgs. All matching rows come back
     * unpaged; MyBatis returns an empty list when none match.
     */
    List<ApisPfsInsuredType> queryInsuredTypeList(@Param("insuredTypeArgs") String insuredTypeArgs);

    /**
     * This is the paged counterpart, with criteria taken from the InsuredTypeqQueryVo fields.
     */
    Page<ApisPfsInsuredType> selectInsuredTypeByQueryVo(Page<ApisPfsInsuredType> pager, InsuredTypeqQueryVo insuredTypeqQueryVo);
}
