package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKind;

import java.util.List;

import org.apache.ibatis.annotations.CacheNamespace;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 计划产品细目 Mapper 接口
 * </p>
 *
 */
@CacheNamespace
public interface ApisPfpRationKindMapper extends BaseMapper<ApisPfpRationKind> {

    /**
     * 获取计划保障信息
     * @param rationId
     * @return
     */
    List<ApisPfpRationKind> getApisPfpRationKindList(@Param("rationId")long rationId);
}
