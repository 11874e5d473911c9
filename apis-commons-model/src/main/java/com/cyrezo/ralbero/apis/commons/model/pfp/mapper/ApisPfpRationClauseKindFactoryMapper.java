package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 计划责任明细 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationClauseKindFactoryMapper extends BaseMapper<ApisPfpRationClauseKindFactory> {
    /**
     * 请求参数计划保费
     * @param map
     * @return
     */
    public BigDecimal queryPremium(Map map);

    /**
     * 请求参数机动车特约条款险别系数
     * @param map
     * @return
     */
    public ApisPfpRationClauseKindFactory queryAountByLawsuit(Map map);

    /**
     * 请求参数医生看护费用
     * @param map
     * @return
     */
    public ApisPfpRationClauseKindFactory queryRateRangeByLawsuit(Map map);

    /**
     * 根据计划代码查询验证计算方式 验证不过 走费率
     * @param planCode
     * @return
     */
    public String verifyCalculateMethod(@Param("planCode")String planCode);

    /**
     * 根据计划代码查询相关细目列表
     * @param rationCode
     * @return
     */
    public List<ApisPfpRationClauseKindFactory> queryListByRationCode(@Param("rationCode")String rationCode);

    /**
     * 查询险别是否支持作业要素申报规则
     * @param rationCode
     * @return
     */
    public List<String> queryInsuredTypeByRationCode(@Param("rationCode")String rationCode);

    /**
     * 查作业要素
     * @param rationCode
     * @return
     */
    public List<String> queryInsuredTypeByOti(@Param("rationCode")String rationCode);

    /**
     * 根据制定的计划代码包含的险别
     * @param params
     * @return
     */
    List<ApisPfpRationClauseKindFactory> getApisPfpRationClauseKindFactory (Map params);
}
