package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimit;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 计划限额维度 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationLimitMapper extends BaseMapper<ApisPfpRationLimit > {


    /**
     * 根据计划ID获取计划限额列表
     * @param rationId
     * @return
     */
    List<ApisPfpRationLimit> getRationLimitList(@Param("rationId")long rationId);
}
