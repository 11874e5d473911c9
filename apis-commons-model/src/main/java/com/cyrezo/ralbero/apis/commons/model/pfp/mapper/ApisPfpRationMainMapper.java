/*
 * MyBatis-Plus mapper for plan main records: it inherits generic CRUD from BaseMapper and adds
 * lookups by plan code, by a list of codes and by product code, each bound to its SQL statement
 * through the @Param names.
 */
package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 计划主表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationMainMapper extends BaseMapper<ApisPfpRationMain> {

    /**
     * 根据计划代码获取计划信息
     * @param planCode
     * @return
     */
    ApisPfpRationMain getApisPfpRationMainByPlanCode (@Param("planCode")String planCode);

    /**
     * 根据计划代码查计划信息
     * @param rationCodes
     * @return
     */
    List<ApisPfpRationMain> findRationInfoByRationCodes (@Param("rationCodes") List<String> rationCodes);

    /**
     * 获取产品计划名&计划ID
     * @param riskCode
     * @return
     */
    List<ApisPfpRationMain> getRationNamesByProductCode(@Param("riskCode")String riskCode);

    /**
     * Single-value query: MyBatis returns null when no row matches and throws if more than one row
     * comes back.
     */
    String getNameByRationCode(@Param("rationCode")String rationCode);

    /**
     * The whole code list is passed as one parameter named rationCodes, and rows map to
     * ApisPfpRationKindDTO instead of the entity.
     */
    List<ApisPfpRationKindDTO> findRationKindByRationCodeList(@Param("rationCodes") List<String> rationCodes);

}
