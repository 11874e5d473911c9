package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPaymentPlan;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 交款计划&分期配置表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationPaymentPlanMapper extends BaseMapper<ApisPfpRationPaymentPlan> {

    /**
     *  根据rationCode查询交款计划配置表
     * */
    List<ApisPfpRationPaymentPlan> getApisPfpRationPaymentPlanList (@Param("rationCodeList")List<String> rationCodeList);
}
