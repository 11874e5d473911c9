/*
 * MyBatis-Plus mapper for plan service detail rows; it adds one lookup by plan id to the generic
 * CRUD from BaseMapper.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServicesDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 计划特色增值服务信息 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationServicesDetailMapper extends BaseMapper<ApisPfpRationServicesDetail> {

    /**
     * Takes a boxed Long, unlike the primitive long in other plan-id lookups; no matches yield an
     * empty list.
     */
    List<ApisPfpRationServicesDetail> getServiceDetailsByRationId(@Param("rationId")Long rationId);

}
