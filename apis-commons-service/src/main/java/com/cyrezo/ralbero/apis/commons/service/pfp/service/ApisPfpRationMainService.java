/*
 * Extends IService CRUD on ApisPfpRationMain with lookups keyed by ration code: two take a list of
 * codes and three take a single code.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 方案 服务类
 * </p>
 *
 */
public interface ApisPfpRationMainService extends IService<ApisPfpRationMain> {

    List<ApisPfpRationMain> findRationInfoByRationCodes(@Param("rationCodes") List<String> rationCodes);

    ApisPfpRationMain getSafeguardScheme(String rationCode);

    ApisPfpRationMain getPlanMain(String rationCode);

    /**
     * Returns only a name string for one ration code, not the entity.
     */
    String getGroupPlanName(String rationCode);

    /**
     * Returns ApisPfpRationKindDTO projections for a batch of codes rather than ration entities.
     */
    List<ApisPfpRationKindDTO> listMainKinds(List<String> rationCodes);
}
